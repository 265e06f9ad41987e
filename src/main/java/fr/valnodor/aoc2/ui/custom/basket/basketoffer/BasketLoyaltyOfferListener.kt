/*
 * Declares one callback, with no arguments, for a tap on a loyalty offer.
 */
package fr.valnodor.aoc2.ui.custom.basket.basketoffer

interface BasketLoyaltyOfferListener {
    fun onLoyaltyOfferClicked()
}
