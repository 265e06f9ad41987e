/*
 * Turns a basket into an observable of the placed order, using the SDK response captured at
 * construction. The payment method name picks between a GarantiPay instrument and a credit card
 * instrument built from the response. That instrument is added to the basket on the io scheduler,
 * and its result is flat-mapped into placing the order. When the basket has no id, the whole chain
 * is null and no request is made.
 */
package fr.valnodor.aoc2.ui.checkout.main

import com.torrarel.paymentsdk.models.SDKResponse
import fr.valnodor.aoc2.data.basket.remote.PaymentCard
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.utils.PaymentUtils
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class PerformTorrarelPrePaymentSequenceAction(private val response: SDKResponse, private val paymentMethodsServiceCall: PaymentMethodsServiceCall, private val orderServiceCall: OrderServiceCall) :
    (RemoteBasket) -> ObservableSource<Order>? {
    /**
     * Returns null when basketId is null, because the ?.let yields null and the later
     * ?.subscribeOn and ?.flatMap pass it on.
     */
    override fun invoke(it: RemoteBasket): ObservableSource<Order>? {
        // A null name fails the comparison below and takes the credit card branch.
        val payment_method_name = response.payment_method_name
        // Adds the payment instrument to the basket, then places the order
        return (if (payment_method_name?.toLowerCase(Locale.ROOT) == "garantipay") {
            // Locale.ROOT makes "GarantiPay" or "GARANTIPAY" lower to "garantipay" the same way on
            // any device locale. This branch passes null for the save flag and true as the last
            // argument. The card branch passes response.save_payment_information and null instead.
            it.basketId?.let { basketId ->
                paymentMethodsServiceCall.addPaymentInstrument(
                    basketId,
                    PaymentUtils.Companion.PaymentMethod.GARANTI_PAY.value,
                    PaymentCard("garantipay"),
                    response.amount,
                    null,
                    true
                )

            }
        } else
            it.basketId?.let { basketId ->
                paymentMethodsServiceCall.addPaymentInstrument(
                    basketId,
                    PaymentUtils.Companion.PaymentMethod.CREDIT_CARD.value,
                    PaymentCard(response),
                    response.amount,
                    response.save_payment_information,
                    null
                )

            })?.subscribeOn(Schedulers.io())?.flatMap {
            // Here "it" is the value emitted by addPaymentInstrument and shadows the basket
            // parameter, so the order's basketId is read from that result.
            orderServiceCall.placeBasketOrderWithoutDspAuth(
                it.basketId
            )
        }
    }
}
