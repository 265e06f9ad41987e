/*
 * A basket engraving row uses this callback to hand over the engraved variant id and its engraving
 * data for removal.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave

/** Told when the remove button of a basket engraving row is tapped. */
interface BasketEngravingListener {
    fun onDeleteClicked(engravedVariantId: String, selectedSingleEngraveData: SingleEngrave)
}
