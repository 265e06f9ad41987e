/*
 * A mutable pair of product id and origin, both non-null strings.
 */
package fr.valnodor.aoc2.ui.productdetails

data class ProductDetailsInfo(var productId: String, var origin: String)
