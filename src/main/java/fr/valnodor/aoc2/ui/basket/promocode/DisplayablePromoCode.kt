/*
 * Turns a basket coupon into the row model that the promo code list displays.
 */
package fr.valnodor.aoc2.ui.basket.promocode

import fr.valnodor.aoc2.data.basket.remote.CouponItem

/** A promo code row: the basket coupon id (used to delete it), the code and whether it applies (valid and applied, as the basket counts it). */
data class DisplayablePromoCode(
    val promoCodeId: String?,
    val promoCodeName: String?,
    val promoCodeStatus: PromoCodeStatus
) {
    /**
     * valid == true treats a null valid as false. For example, valid true with any status other
     * than APPLIED gives DISABLE, and so does valid null with APPLIED.
     */
    constructor(couponItem: CouponItem) : this(
        couponItem.couponItemId,
        couponItem.code,
        if (couponItem.valid == true && couponItem.statusCode == CouponItem.StatusCode.APPLIED) PromoCodeStatus.ENABLE else PromoCodeStatus.DISABLE
    )
}
