/*
 * Checks the DSP2 enrollment result on a placed order, then either authorizes its final payments
 * or reports a DSP error. As an Order-to-Order function it fits a flatMap step. The basket PaRes
 * is handed to authorization but never inspected here.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.DspErrorType
import fr.valnodor.aoc2.utils.PaymentUtils.Companion.PaResSuccessType.SUCCESS_WITHOUT_AUTH

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class VerifyDspParamsCallback(
    private val basketOrderAndUpdatePaymentInstrumentCallback: OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback,
    private val orderRepository: OrderRepository,
    private val customerPaymentInstrumentId: String,
    private val securityCode: String,
    private val lastRecordedBasketPaResBeforeConversion: PaRes
) : (Order) -> ObservableSource<out Order> {
    /**
     * Worked cases: a null reason code authorizes, SUCCESS_WITHOUT_AUTH authorizes, and any other
     * non-null code reports DSP_ERROR_2 and emits nothing.
     */
    override fun invoke(order: Order): ObservableSource<out Order> {
        //Verify dsp params by checking Order.dsp2EnrollValidation.reasonCode
        if (order.dsp2EnrollValidation?.reasonCode != null) {
            //Proceed with final payment authorization
            if (SUCCESS_WITHOUT_AUTH.successCode == order.dsp2EnrollValidation?.reasonCode) {
                return orderRepository.authorizeFinalOrderPayments(
                    order,
                    customerPaymentInstrumentId,
                    securityCode,
                    lastRecordedBasketPaResBeforeConversion
                )
            } else {
                // Send error to onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_2)
                basketOrderAndUpdatePaymentInstrumentCallback.onPlaceBasketOrderGenericError(
                    DspErrorType.DSP_ERROR_2
                )
                // Empty completes with no Order and no error, so the callback is the only failure
                // signal the caller gets.
                return Observable.empty()
            }
        } else {
            // Unlike ProceedWithDsp2AuthorizationCallback, missing enrollment data is not treated
            // as an error here, and authorization goes ahead.
            return orderRepository.authorizeFinalOrderPayments(
                order,
                customerPaymentInstrumentId,
                securityCode,
                lastRecordedBasketPaResBeforeConversion
            )
        }

    }
}
