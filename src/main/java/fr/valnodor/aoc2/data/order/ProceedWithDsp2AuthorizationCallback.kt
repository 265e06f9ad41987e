/*
 * Decides whether to authorize an order's payments, using the basket PaRes recorded before
 * conversion and the order's DSP2 enrollment result. It serves as an Order-to-Order flatMap step.
 * Only one combination is rejected: a basket reason code of SUCCESS_WITH_AUTH with an order reason
 * code other than SUCCESS_WITHOUT_AUTH.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.DspErrorType
import fr.valnodor.aoc2.utils.PaymentUtils.Companion.PaResSuccessType.SUCCESS_WITH_AUTH
import fr.valnodor.aoc2.utils.PaymentUtils.Companion.PaResSuccessType.SUCCESS_WITHOUT_AUTH

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class ProceedWithDsp2AuthorizationCallback(
    private val lastRecordedBasketPaResBeforeConversion: PaRes,
    private val basketOrderAndUpdatePaymentInstrumentCallback: OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback,
    private val orderRepository: OrderRepository,
    private val customerPaymentInstrumentId: String,
    private val securityCode: String
) : (Order) -> ObservableSource<out Order> {

    override fun invoke(remoteOrder: Order): ObservableSource<out Order> {
        return if (lastRecordedBasketPaResBeforeConversion.reasonCode == SUCCESS_WITH_AUTH.successCode) {
            // A null dsp2EnrollValidation yields null here, which leads to the error branch unless
            // successCode is also null.
            if (remoteOrder.dsp2EnrollValidation?.reasonCode == SUCCESS_WITHOUT_AUTH.successCode) {
                orderRepository.authorizeFinalOrderPayments(
                    remoteOrder,
                    customerPaymentInstrumentId,
                    securityCode,
                    lastRecordedBasketPaResBeforeConversion
                )
            } else {
                // The error goes through the callback and an empty Observable is returned, so the
                // stream completes with no Order and no onError.
                basketOrderAndUpdatePaymentInstrumentCallback.onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_2)
                Observable.empty()
            }
        } else {
            // Any other basket reason code authorizes without looking at the order's enrollment
            // result.
            orderRepository.authorizeFinalOrderPayments(
                remoteOrder,
                customerPaymentInstrumentId,
                securityCode,
                lastRecordedBasketPaResBeforeConversion
            )
        }
    }
}
