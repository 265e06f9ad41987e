package fr.valnodor.aoc2.ui.react.data.purchaseHistory

import com.google.gson.annotations.SerializedName

/** Params of the React Native "load order related products" action: the product ids. */
data class RNOrderRelatedProductsParams(
    @SerializedName("ids") val ids: List<String>?
)
