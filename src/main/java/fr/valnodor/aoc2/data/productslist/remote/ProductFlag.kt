package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.SerializedName

/** A flag shown on a product tile; type is one of ProductFlagType's values. */
data class ProductFlag(
    @SerializedName("type") val type: String?,
    @SerializedName("textAoc") val textAoc: String?,
    @SerializedName("text1") val text1: String?,
    @SerializedName("backgroundAoc") val backgroundAoc: String?,
    @SerializedName("textColorAoc") val textColorAoc: String?,
    @SerializedName("priority") val priority: Int?
)
