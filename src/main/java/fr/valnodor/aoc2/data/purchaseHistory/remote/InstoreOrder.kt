package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

/** The customer's in-store purchases, handed to React Native as they came. */
data class InstoreOrder(
    @SerializedName("data") val data: List<Any>?
)
