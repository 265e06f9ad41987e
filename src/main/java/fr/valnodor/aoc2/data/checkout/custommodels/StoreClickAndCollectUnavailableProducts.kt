/*
 * Mutable holder pairing a basket line's ids, quantity and optional display name and image with
 * its LocalBasketItem.
 */
package fr.valnodor.aoc2.data.checkout.custommodels

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem

class StoreClickAndCollectUnavailableProducts (
    var variantId: String,
    var basketItemId: String,
    var quantity: Int,
    var productImageUrl: String?,
    var productName: String?,
    var basketItem: LocalBasketItem
)
