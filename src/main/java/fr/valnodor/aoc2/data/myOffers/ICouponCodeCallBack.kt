/*
 * Receives coupon and welcome gift outcomes. The two default adapters call success or error and
 * then the matching any-method, so implementers write only the specific methods. The welcome gift
 * methods have no adapter and are called directly.
 */
package fr.valnodor.aoc2.data.myOffers

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket

interface ICouponCodeCallBack {
    fun onApplyCouponCodeFromOffersSuccess(remoteBasket: RemoteBasket, isReward: Boolean)

    fun onApplyCouponCodeFromOffersError(e: Throwable?, isReward: Boolean)

    fun onCouponCodeFromOffersAny()

    fun onApplyWelcomeGiftFromOffersSuccess()

    fun onApplyWelcomeGiftFromOffersError(e: Throwable?)

    fun onWelcomeGiftFromOffersAny()

    /** Called by MyOffersRepository with the basket the coupon was applied to. */
    fun onCouponCodeApplied(basket: RemoteBasket, isReward: Boolean) {
        onApplyCouponCodeFromOffersSuccess(basket, isReward)
        onCouponCodeFromOffersAny()
    }

    fun onCouponCodeError(e: Throwable, isReward: Boolean) {
        onApplyCouponCodeFromOffersError(e, isReward)
        onCouponCodeFromOffersAny()
    }
}
