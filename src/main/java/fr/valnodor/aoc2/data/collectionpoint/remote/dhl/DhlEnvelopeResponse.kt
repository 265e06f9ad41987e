/*
 * Gson model of a DHL location search: a nullable list of places, each with a type string that
 * tells the kinds apart.
 */
package fr.valnodor.aoc2.data.collectionpoint.remote.dhl

import com.google.gson.annotations.SerializedName

/** DHL pack stations and post offices found around a place. */
data class DhlEnvelopeResponse(
    @SerializedName("locations") val locations: List<Location>?
) {
    /**
     * Street, postal code and city arrive separately; every field, coordinates and distance
     * included, may be null.
     */
    data class Location(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("street") val street: String?,
        @SerializedName("zipCode") val zipCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?,
        @SerializedName("distance") val distance: Double?
    )
}
