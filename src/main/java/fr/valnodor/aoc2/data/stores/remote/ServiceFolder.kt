package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/** A service offered in stores, with its details. */
data class ServiceFolder(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("c_serviceName") val serviceName: String?,
    @SerializedName("c_backgroundImage") val backgroundImage: String?,
    @SerializedName("c_serviceDetail") val cServiceDetail: CServiceDetail?
)
