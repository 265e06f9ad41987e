package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

/** The products of a past order, handed to React Native as they came. */
data class OrderRelatedProducts(
    @SerializedName("data") val data: List<Any>?
)
