/*
 * Gson body of two non-null coordinates, latitude and longitude, that BodyAddress wraps.
 */
package fr.valnodor.aoc2.data.collectionpoint.local.centiro

import com.google.gson.annotations.SerializedName

data class GeoAddress(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
