/*
 * Values of ProductFlag's type field, one constant per flag kind.
 */
package fr.valnodor.aoc2.data.productslist.remote

enum class ProductFlagType(val type: String) {
    DYNAMIC("dynamic"),
    PROMOTION("promotion"),
    MARKETING("marketing")
}
