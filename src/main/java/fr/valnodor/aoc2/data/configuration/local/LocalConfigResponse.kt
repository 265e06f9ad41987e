/*
 * Gson map of market setting keys to string values; a missing map or key gives null.
 */
package fr.valnodor.aoc2.data.configuration.local

import com.google.gson.annotations.SerializedName

/** Key-value settings of the configuration service that concern the local market. */
data class LocalConfigResponse(
    @SerializedName("keys") val keys: Map<String, String>?
) {
    fun getValue(key: String): String? = keys?.get(key)
}
