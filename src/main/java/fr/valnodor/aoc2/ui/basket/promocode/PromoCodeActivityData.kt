package fr.valnodor.aoc2.ui.basket.promocode

import fr.valnodor.aoc2.data.basket.remote.CouponItem

/** What the promo code screen is opened with: the basket and the coupons already in it. */
data class PromoCodeActivityData(
    val localBasketId: String?,
    val selectedCoupons: List<CouponItem>?
)
