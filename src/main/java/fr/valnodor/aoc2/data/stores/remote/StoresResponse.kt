package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/** A page of stores found around a point, nearest first. */
data class StoresResponse(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<Store>?,
    @SerializedName("total") val total: Int?
)
