/*
 * Every offer field is filled once, when the object is built, by a safe cast from the map. A
 * missing key, or a value of another type, becomes null rather than throwing. The two
 * promo-condition fields start hidden and empty, and callers change them later.
 */
package fr.valnodor.aoc2.data.basket.local

/**
 * Loyalty enrolment offer of the basket, read from the site configuration's
 * "c_enrolmentInBasket" map; the message and conditions are then adjusted by the basket screen.
 */
class EnrollmentInBasket(config: Map<String, Any?>) {
    var enableOfferInBasket: Boolean? = config["enableOfferInBasket"] as? Boolean
    var endDate: String? = config["endDate"] as? String
    var enrollmentCouponCode: String? = config["enrollmentCouponCode"] as? String
    var promoInBasketID: String? = config["promoInBasketID"] as? String
    var defaultBasketEnrollmentMessage: String? = config["defaultBasketEnrollmentMessage"] as? String
    var shouldShowBasketPromoConditions: Boolean = false
    var basketPromoConditions: String? = null
}
