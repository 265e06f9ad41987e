/*
 * Holds both responses of the offers screen and builds its list rows, which mix banner, brand and
 * offer types and are therefore typed Any?.
 */
package fr.valnodor.aoc2.data.myOffers.local

import fr.valnodor.aoc2.data.myOffers.remote.BeautyBannerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse

/** The offers screen data: the customer's offers and the beauty banner. */
data class FullOffersData(
    val customerOffersResponse: CustomerOffersResponse,
    val beautyBannerOffer: BeautyBannerOffer
) {
    /**
     * The rows of the offers list: the beauty banner when it has content, the preferred brand
     * block when there is one, then promo offers, capsules and standard offers.
     */
    fun sortMyOffersData(): List<Any?> {
        val rows = mutableListOf<Any?>()
        if (beautyBannerOffer.hasContent) rows.add(beautyBannerOffer)
        customerOffersResponse.cPreferredBrand?.let { rows.add(it) }
        // sortedBy is stable, so offers keep the response order within each rank. A promo offer
        // ranks 0 even if it is also a capsule, and a capsule without a retail code ranks 2.
        // Standard A, valid capsule B and promo C become C, B, A.
        customerOffersResponse.cOffers?.sortedBy {
            when {
                it.isPromoOffer -> 0
                it.isValidCapsule -> 1
                else -> 2
            }
        }?.let { rows.addAll(it) }
        return rows
    }
}
