package fr.valnodor.aoc2.ui.react.data.purchaseHistory

import com.google.gson.annotations.SerializedName

/** Params of the React Native "get order tracking" action. */
data class RNOrderTracksParams(
    @SerializedName("orderNumber") val orderNumber: String?
)
