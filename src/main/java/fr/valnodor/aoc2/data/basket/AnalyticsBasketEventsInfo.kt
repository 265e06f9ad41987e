package fr.valnodor.aoc2.data.basket

/**
 * What the analytics events of a basket change need: the quantity changed, where the change came
 * from and how an item was removed.
 */
class AnalyticsBasketEventsInfo {
    var quantity: Int = 0
    var origin: String? = null
    var removeMethod: String? = null
}
