package fr.valnodor.aoc2.data.basket.promotion.remote

import com.google.gson.annotations.SerializedName

/**
 * A promotion of the commerce API; empty when there is none to show.
 */
data class PromotionResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("details") val details: String? = null,
    @SerializedName("c_promotionLegals") val cPromotionLegals: String? = null
)
