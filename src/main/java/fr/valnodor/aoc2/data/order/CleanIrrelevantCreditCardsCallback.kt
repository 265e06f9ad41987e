/*
 * Turns the outcome of a payment-instrument removal request into one basket emission followed by
 * completion on an RxJava emitter. Success and failure both emit and complete;
 * onAnyRemovePaymentsInstrument emits nothing.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository

import io.reactivex.ObservableEmitter

internal class CleanIrrelevantCreditCardsCallback(
    private val emitter: ObservableEmitter<RemoteBasket>,
    private val basketViewModelImpl: BasketViewModelImpl
) : RNPaymentMethodsRepository.RemovePaymentInstrumentsCallback {
    override fun onRemovePaymentInstrumentsSuccessful(remoteBasket: RemoteBasket) {
        // The basket is stored in the view model before it is emitted, so subscribers that read
        // the view model see the updated basket.
        basketViewModelImpl.updateRemoteBasket(remoteBasket)
        emitter.onNext(remoteBasket)
        emitter.onComplete()
    }

    // Do nothing
    override fun onAnyRemovePaymentsInstrument() {
    }

    override fun onRemovePaymentInstrumentsFailed(e: Throwable?) {
        // The error is dropped and the last stored basket is emitted instead, so the stream
        // completes normally rather than with onError.
        emitter.onNext(basketViewModelImpl.getRemoteBasket())
        emitter.onComplete()
    }
}
