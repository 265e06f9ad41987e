package fr.valnodor.aoc2.ui.checkout.main

import com.torrarel.paymentsdk.models.SDKResponse
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.order.remote.Order
import io.reactivex.ObservableSource

/**
 * The TorraRel pre-payment chain run on the basket the payment instruments were cleared from
 * (which may be absent): PerformTorrarelPrePaymentSequenceAction on that basket.
 */
class TorrarelPrePaymentSequence(
    response: SDKResponse,
    paymentMethodsServiceCall: PaymentMethodsServiceCall,
    orderServiceCall: OrderServiceCall
) : (RemoteBasket?) -> ObservableSource<Order>? {
    private val action = PerformTorrarelPrePaymentSequenceAction(response, paymentMethodsServiceCall, orderServiceCall)

    override fun invoke(basket: RemoteBasket?): ObservableSource<Order>? = basket?.let(action)
}
