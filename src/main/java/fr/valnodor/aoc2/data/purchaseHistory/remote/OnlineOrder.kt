package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

/** A page of the customer's online orders; total counts all of them, lastOrderDate is the newest one's date. */
data class OnlineOrder(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<Any>?,
    @SerializedName("total") val total: Long,
    @SerializedName("c_lastOrderDate") val lastOrderDate: String?
)
