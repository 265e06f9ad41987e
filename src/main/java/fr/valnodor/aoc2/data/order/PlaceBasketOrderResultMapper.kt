/*
 * A map step that returns the order unchanged, writing only a debug log with its order number and
 * the simple class name of the repository's orderServiceCall.
 */
package fr.valnodor.aoc2.data.order

import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.functions.Function

/** The last step of the order chain without DSP authentication: the patched order, logged. */
internal class PlaceBasketOrderResultMapper(
    private val orderRepository: OrderRepository
) : Function<Order, Order> {
    override fun apply(order: Order): Order {
        Aoc2Log.d("OrderRepository", "placed order ${order.orderNo} with ${orderRepository.orderServiceCall.javaClass.simpleName}")
        return order
    }
}
