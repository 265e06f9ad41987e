/*
 * Ends the promo code flow by finishing the activity tied to the given view model. The view
 * model's pop routes here.
 */
package fr.valnodor.aoc2.ui.checkout.promocode

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl

class RNPromoCodeCoordinatorImpl : RNBaseCoordinatorImpl(), RNPromoCodeCoordinator {
    override fun onPromoCodeEnded(baseActivityViewModel: BaseActivityViewModel) {
        finishCurrentActivity(baseActivityViewModel)
    }
}
