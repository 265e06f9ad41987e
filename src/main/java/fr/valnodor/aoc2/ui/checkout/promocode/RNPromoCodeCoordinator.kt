/*
 * Declares the navigation step taken when the promo code screen is done.
 */
package fr.valnodor.aoc2.ui.checkout.promocode

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel

interface RNPromoCodeCoordinator {
    fun onPromoCodeEnded(baseActivityViewModel: BaseActivityViewModel)
}
