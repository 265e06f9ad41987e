/*
 * Holds the product fields sent when a wish-list entry is updated. The secondary constructor
 * copies these fields from remote product main details and turns the prices into strings.
 */
package fr.valnodor.aoc2.data.model.wishlist

import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails

data class WishListItemToUpdate(
    var name: String?,
    var brand: String?,
    var category: String?,
    var variantId: String?,
    var price: String?,
    var productSetPrice: String?,
    var currency: String?
) {
    /**
     * Category is the second breadcrumb label (index 1), so it is null when the item category, its
     * labels or that second entry are missing. Absent prices stay null rather than becoming text.
     */
    constructor(product: RemoteProductDetailsMainDetails) : this(
        name = product.name,
        brand = product.brand,
        category = product.cItemCategory?.breadcrumbLabel?.getOrNull(1),
        variantId = product.id,
        price = product.cPrice?.toString(),
        productSetPrice = product.cSalesPrice?.toString(),
        currency = product.currency
    )
}
