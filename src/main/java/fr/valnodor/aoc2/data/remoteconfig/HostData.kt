/*
 * Pairs a host URL with its API key, read from the keys url and apiKey.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

data class HostData(
    @SerializedName("apiKey")
    var apiKey: String,
    @SerializedName("url")
    var url: String,
)
