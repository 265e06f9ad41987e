/*
 * Receives the clicks of offers list rows: banner, preferred brand, promo apply and remove,
 * standard offer, capsule and conditions.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer

interface OnOfferClickListener {
    fun onBeautyBannerButtonClicked(beautyBannerUrl: String?)
    fun onPreferredBrandButtonClicked()
    fun onPromoOfferToApplyButtonClicked(promoOffer: CustomerOffer)
    /**
     * Removal gets only the coupon code, which may be null.
     */
    fun onPromoOfferToRemoveButtonClicked(promoOfferCouponCode: String?)
    fun onStandardOfferButtonClicked(standardOffer: CustomerOffer)
    fun onCapsuleButtonClicked(capsule: CustomerOffer)
    fun onConditionClicked(isRewardConditions: Boolean, offerDescription: String?, legalPromotions: String?)
}
