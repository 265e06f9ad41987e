package fr.valnodor.aoc2.ui.basket.promocode

import fr.valnodor.aoc2.data.basket.remote.CouponItem

/** A promo code row: the basket coupon id (used to delete it), the code and whether it applies. */
data class DisplayablePromoCode(
    val promoCodeId: String?,
    val promoCodeName: String?,
    val promoCodeStatus: PromoCodeStatus
) {
    constructor(couponItem: CouponItem) : this(
        couponItem.couponItemId,
        couponItem.code,
        if (couponItem.valid == true) PromoCodeStatus.ENABLE else PromoCodeStatus.DISABLE
    )
}
