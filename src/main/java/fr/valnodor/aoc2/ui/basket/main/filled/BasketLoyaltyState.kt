/*
 * Immutable state pairing a gauge type with loyalty info and enrollment data, either of which may
 * be null.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import fr.valnodor.aoc2.data.basket.local.EnrollmentInBasket
import fr.valnodor.aoc2.data.basket.local.LocalLoyaltyInfo

data class BasketLoyaltyState(
    val gaugeType: GaugeType,
    val localLoyaltyInfo: LocalLoyaltyInfo?,
    val enrollmentInBasketData: EnrollmentInBasket?
)
