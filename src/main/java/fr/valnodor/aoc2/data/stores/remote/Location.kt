/*
 * Gson model of a point, read from the lat and lng keys.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat") val latitude: Double?,
    @SerializedName("lng") val longitude: Double?
)
