/*
 * Eight results, one for each action and outcome. The four successes are singletons with no data,
 * and the four failures carry a possibly null cause, so a when over the sealed class can cover
 * every case.
 */
package fr.valnodor.aoc2.data.myOffers.local

/** Outcome of adding or removing a promo offer or a capsule discount. */
sealed class ApplyPromotionResponseState {
    object SuccessPromoOfferApplied : ApplyPromotionResponseState()
    object SuccessPromoOfferRemoved : ApplyPromotionResponseState()
    object SuccessCapsuleDiscountApplied : ApplyPromotionResponseState()
    object SuccessCapsuleDiscountRemoved : ApplyPromotionResponseState()
    data class FailedPromoOfferApplied(val e: Throwable?) : ApplyPromotionResponseState()
    data class FailedPromoOfferRemoved(val e: Throwable?) : ApplyPromotionResponseState()
    data class FailedCapsuleDiscountApplied(val e: Throwable?) : ApplyPromotionResponseState()
    data class FailedCapsuleDiscountRemoved(val e: Throwable?) : ApplyPromotionResponseState()
}
