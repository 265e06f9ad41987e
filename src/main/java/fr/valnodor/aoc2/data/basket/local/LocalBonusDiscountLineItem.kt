/*
 * Immutable bonus discount line item that keeps its bonus products as a list; every field is
 * nullable.
 */
package fr.valnodor.aoc2.data.basket.local

import fr.valnodor.aoc2.data.basket.remote.Product

data class LocalBonusDiscountLineItem(
    val id: String?,
    val bonusProducts: List<Product>?,
    val couponCode: String?,
    val maxBonusItems: Int?,
    val promotionId: String?
)
