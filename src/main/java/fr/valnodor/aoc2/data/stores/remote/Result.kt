/*
 * Gson models of one geocoding result: its geometry, the whole address, and the address split into
 * parts. Each part carries a long and a short name plus its list of types, and that list tells
 * which part of the address it is.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/** A geocoding result: its point, and the address found there, whole and by part (street number, route, postal code, locality...). */
data class Result(
    @SerializedName("geometry") val geometry: Geometry?,
    @SerializedName("formatted_address") val formattedAddress: String? = null,
    @SerializedName("address_components") val addressComponents: List<AddressComponent>? = null
) {
    data class AddressComponent(
        @SerializedName("long_name") val longName: String?,
        @SerializedName("short_name") val shortName: String?,
        @SerializedName("types") val types: List<String>?
    )
}
