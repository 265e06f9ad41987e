/*
 * Mutable holder that the basket view model fills after an add, a quantity change or a delete and
 * publishes for analytics observers. Every field starts null or zero.
 */
package fr.valnodor.aoc2.data.basket

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem

/**
 * What the analytics events of a basket change need: the kind of change, the line, the quantity
 * changed, where the change came from and how an item was removed.
 */
class AnalyticsBasketEventsInfo {
    var operationType: BasketViewModelImpl.BasketOperationType? = null
    var localBasketItem: LocalBasketItem? = null
    var quantity: Int = 0
    var origin: String? = null
    var removeMethod: String? = null
}
