/*
 * Declares the callback that receives the basket once the engraved product has been added to it.
 */
package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import fr.valnodor.aoc2.data.basket.local.LocalBasket

/** The React Native engraving form of a product; it ends once the engraved product is in the basket. */
interface RNProductEngravingOptionsActivityViewModel {
    fun onEngravingProductAddedToBasket(basket: LocalBasket)
}
