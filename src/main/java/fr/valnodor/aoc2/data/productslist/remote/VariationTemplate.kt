/*
 * Variation template strings; only the color template is named here.
 */
package fr.valnodor.aoc2.data.productslist.remote

enum class VariationTemplate(val type: String) {
    COLOR("color")
}
