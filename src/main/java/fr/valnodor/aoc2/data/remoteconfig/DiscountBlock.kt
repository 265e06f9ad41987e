package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

data class DiscountBlock(
    @SerializedName("discountDescription") var discountDescription: String?,
    @SerializedName("discountCode") var discountCode: String?
)
