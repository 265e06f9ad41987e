package fr.valnodor.aoc2.data.basket.promocode

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.CouponItem

/**
 * The class modelizing the response received from the API
 */
data class PromoCodeResponse(
        @SerializedName("coupon_items")
        val couponItems: List<CouponItem>? = null,
        val errorText: String? = null
)
