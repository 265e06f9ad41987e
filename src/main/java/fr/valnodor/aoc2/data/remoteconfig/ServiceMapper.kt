package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

/** The services of one service host pattern, by service name. */
data class ServiceMapper(
    @SerializedName("services") var services: Map<String, ServiceData>
)
