/*
 * Gson model of a geocoding answer. The location getter walks the results with safe calls, so it
 * gives null when the list is empty or any level is missing.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/** A geocoding answer (Google shape); location is the first result's point. */
data class LocationResponse(
    @SerializedName("results") val results: List<Result>? = null,
    @SerializedName("status") val status: String? = null
) {
    val location: Location?
        get() = results?.firstOrNull()?.geometry?.location
}
