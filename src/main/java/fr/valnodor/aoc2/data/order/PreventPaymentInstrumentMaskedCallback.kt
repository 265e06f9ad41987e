/*
 * Runs after the basket has been updated with a replacement card, carrying the old card's locally
 * stored data over to the new payment instrument id. It stores the new basket in the view model,
 * reads the credit card back from the view model's instruments, and rewrites shared-preference
 * entries keyed by the old card's ids. The basket itself passes through unchanged as a one-item
 * Observable.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.utils.PaymentUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class PreventPaymentInstrumentMaskedCallback(
    private val basketViewModelImpl: BasketViewModelImpl,
    private val orderRepository: OrderRepository,
    private val oldCreditCard: OrderPaymentInstrument
) : (RemoteBasket) -> ObservableSource<out RemoteBasket> {
    override fun invoke(updatedRemoteBasket: RemoteBasket): ObservableSource<out RemoteBasket> {
        // This must come first, because the new card is read from the view model's instruments and
        // not directly from updatedRemoteBasket.
        basketViewModelImpl.updateRemoteBasket(updatedRemoteBasket)
        val newCreditCard = PaymentUtils.getCreditCardFromPaymentInstruments(
            basketViewModelImpl.getOrderPaymentInstruments()
        )

        val newPaymentInstrumentId: String? = newCreditCard?.paymentInstrumentId
        // If no credit card is found, or it has no id, no preferences change and the basket is
        // still emitted.
        if (newPaymentInstrumentId != null) {
            // Temporary cards keep their encrypted data, saved ones only remap to the customer instrument
            if (orderRepository.aoc2SharedPreferences.getTemporaryCreditCardById(oldCreditCard.paymentInstrumentId) != null) {
                // For a temporary card, the encrypted record is moved from the old dynamic id to
                // the new one, then the mapping is updated with false.
                orderRepository.aoc2SharedPreferences.updateEncryptedCreditCardDynamicId(
                    newPaymentInstrumentId,
                    oldCreditCard.paymentInstrumentId
                )
                orderRepository.aoc2SharedPreferences.updatePaymentInstrumentsMapping(
                    newPaymentInstrumentId,
                    oldCreditCard.paymentInstrumentId,
                    false
                )
            } else {
                // For a saved card, the new id is mapped to the old card's
                // customerPaymentInstrumentId rather than its paymentInstrumentId, with true.
                orderRepository.aoc2SharedPreferences.updatePaymentInstrumentsMapping(
                    newPaymentInstrumentId,
                    oldCreditCard.customerPaymentInstrumentId,
                    true
                )
            }
        }
        return Observable.just(updatedRemoteBasket)
    }
}
