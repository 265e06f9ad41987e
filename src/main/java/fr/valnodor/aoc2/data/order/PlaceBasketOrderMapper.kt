/*
 * An RxJava Function from Order to ObservableSource, so it fits flatMap. Each upstream order goes,
 * with the card id and security code fixed at construction, to
 * OrderRepository.authorizeFinalOrderPayments, whose Observable replaces it downstream.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.order.remote.Order
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns an order placed without DSP authentication into the chain that patches its payment
 * instruments (the saved card with its security code, no PaRes).
 */
internal class PlaceBasketOrderMapper(
    private val orderRepository: OrderRepository,
    private val customerPaymentInstrumentId: String?,
    private val securityCode: String?
) : Function<Order, ObservableSource<Order>> {
    override fun apply(order: Order): ObservableSource<Order> =
        orderRepository.authorizeFinalOrderPayments(order, customerPaymentInstrumentId, securityCode, null)
}
