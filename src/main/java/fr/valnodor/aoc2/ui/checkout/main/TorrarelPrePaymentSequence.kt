/*
 * Adapts PerformTorrarelPrePaymentSequenceAction into an RxJava flatMap step that maps a basket to
 * an Order stream. The action is built once from the SDK response and the two service calls, and
 * every basket passed to apply goes through it. A null result from the action becomes an
 * IllegalStateException error stream.
 */
package fr.valnodor.aoc2.ui.checkout.main

import com.torrarel.paymentsdk.models.SDKResponse
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.order.remote.Order
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The TorraRel pre-payment chain run on the basket the payment instruments were cleared from:
 * PerformTorrarelPrePaymentSequenceAction on that basket. Without a basket id there is nothing to
 * pay, and the chain fails.
 */
class TorrarelPrePaymentSequence(
    response: SDKResponse,
    paymentMethodsServiceCall: PaymentMethodsServiceCall,
    orderServiceCall: OrderServiceCall
) : Function<RemoteBasket?, ObservableSource<Order>> {
    /**
     * Shared by every apply call on this instance, so all baskets use the same SDK response and
     * service calls.
     */
    private val action = PerformTorrarelPrePaymentSequenceAction(response, paymentMethodsServiceCall, orderServiceCall)

    // RxJava never passes a null basket (its parameter is @NonNull); a basket without an id fails.
    override fun apply(basket: RemoteBasket): ObservableSource<Order> =
        action(basket) ?: Observable.error(IllegalStateException("No basket id to pay with TorraRel"))
}
