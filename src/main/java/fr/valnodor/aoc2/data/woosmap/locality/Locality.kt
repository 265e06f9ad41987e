/*
 * Holds one locality read by Gson. The JSON keys public_id, description and location map onto
 * nullable properties, and lat and lng sit nested inside Location.
 */
package fr.valnodor.aoc2.data.woosmap.locality

import com.google.gson.annotations.SerializedName

data class Locality(
    @SerializedName("public_id") var publicId: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("location") var location: Location?
) {
    data class Location(
        @SerializedName("lat") var lat: Double,
        @SerializedName("lng") var lng: Double
    )
}
