/*
 * Mutable holder for a single flag telling whether offers concern the basket.
 */
package fr.valnodor.aoc2.data.myOffers

data class PreferredBrandData(
        var isBasketOffers: Boolean
)
