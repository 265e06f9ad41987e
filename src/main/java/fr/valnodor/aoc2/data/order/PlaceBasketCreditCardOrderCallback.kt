/*
 * Chooses how to place a basket order with a stored card, given a flag saying whether DSP2 rules
 * apply. As a Boolean-to-source function it fits a flatMap step. When the flag is on and a
 * recorded PaRes exists, the repository verifies DSP params before ordering. Otherwise the basket
 * is ordered without DSP auth and the result passes through two mappers to become an Order.
 */
package fr.valnodor.aoc2.data.order

import androidx.appcompat.app.AppCompatActivity

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.order.remote.Order

import io.reactivex.ObservableSource

import java.lang.ref.WeakReference

internal class PlaceBasketCreditCardOrderCallback(
    private val basketViewModelImpl: BasketViewModelImpl,
    private val orderRepository: OrderRepository,
    private val basketOrderAndUpdatePaymentInstrumentCallback: OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback,
    private val basketId: String,
    private val customerPaymentInstrumentId: String,
    private val securityCode: String,
    private val weakActivity: WeakReference<AppCompatActivity>

) : (Boolean) -> ObservableSource<out Order> {
    override fun invoke(isDSP2RulesEnabled: Boolean): ObservableSource<out Order> {
        // Example: a true flag with no recorded PaRes takes the else branch, exactly as a false
        // flag does.
        return if (isDSP2RulesEnabled && basketViewModelImpl.fetchLastRecordedDSP2Pares() != null) {
            orderRepository.verifyDspParamsAndPlaceBasketOrder(
                basketOrderAndUpdatePaymentInstrumentCallback,
                basketViewModelImpl.fetchLastRecordedDSP2Pares(),
                basketId,
                customerPaymentInstrumentId,
                securityCode,
                weakActivity
            )
        } else {
            // The instrument id and security code go only to PlaceBasketOrderMapper on this path.
            // The final map must produce an Order to match the declared return type.
            orderRepository.orderServiceCall
                .placeBasketOrderWithoutDspAuth(basketId)
                .flatMap(PlaceBasketOrderMapper(orderRepository, customerPaymentInstrumentId, securityCode))
                .map(PlaceBasketOrderResultMapper(orderRepository))
        }

    }
}
