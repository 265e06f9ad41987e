/*
 * Gson model of a geocoding result's geometry; it holds only the point.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location") val location: Location?
)
