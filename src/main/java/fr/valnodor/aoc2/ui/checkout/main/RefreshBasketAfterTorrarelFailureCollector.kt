/*
 * Watches basket emissions and reacts to the first one tagged as a refresh after a failed TorraRel
 * payment. It reports the stored error, which may be null, through the view model and then cancels
 * the collecting scope.
 */
package fr.valnodor.aoc2.ui.checkout.main

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

class RefreshBasketAfterTorrarelFailureCollector(private val viewModel: RNMainCheckoutActivityViewModelImpl, private val e: Throwable?, private val coroutineScope: CoroutineScope) :
    FlowCollector<LocalBasket> {
    override suspend fun emit(basket: LocalBasket) {
        // The view-model flag makes this fire at most once, even across collectors. Baskets with
        // any other operation type are ignored.
        if (!viewModel.refreshBasketAfterTorraRelSequenceFailureCalled && basket.basketOperationType == BasketViewModelImpl.BasketOperationType.REFRESH_ON_TORRAREL_PAYMENT_FAILURE) {
            // Clears the tag so this same basket object is not treated as a failure refresh again.
            basket.basketOperationType = null
            viewModel.refreshBasketAfterTorraRelSequenceFailureCalled = true
            viewModel.invokeTorraRelOrderFailureRnError(e)
            // Cancelling the scope stops further collection once the error has been reported.
            coroutineScope.cancel()
        }
    }
}
