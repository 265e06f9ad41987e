/*
 * Lists the four gauge kinds a BasketLoyaltyState can carry.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

enum class GaugeType {
    UNLIMITED_CZ_PL_GAUGE,
    UNLIMITED_DE_GAUGE,
    UNLIMITED_ENROLLMENT_GAUGE,

    EMPTY_GAUGE
}
