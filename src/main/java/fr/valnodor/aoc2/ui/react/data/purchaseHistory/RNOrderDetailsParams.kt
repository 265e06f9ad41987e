package fr.valnodor.aoc2.ui.react.data.purchaseHistory

import com.google.gson.annotations.SerializedName

/** Params of the React Native "load order" action. */
data class RNOrderDetailsParams(
    @SerializedName("orderId") val orderId: String?
)
