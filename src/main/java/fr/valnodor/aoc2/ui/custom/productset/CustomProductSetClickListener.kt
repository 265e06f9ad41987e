/*
 * Declares two tap callbacks that receive variant ids; the choose button also passes the parent's
 * id.
 */
package fr.valnodor.aoc2.ui.custom.productset

interface CustomProductSetClickListener {
    fun onProductSetLookMainImageCLicked(variantId: String)
    fun onProductSetLookChooseButtonCLicked(parentVariantId: String, variantId: String)
}
