package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

/** Where one service is served: the host key and the path under it. */
data class ServiceData(
    @SerializedName("host") var host: String?,
    @SerializedName("path") var path: String?
)
