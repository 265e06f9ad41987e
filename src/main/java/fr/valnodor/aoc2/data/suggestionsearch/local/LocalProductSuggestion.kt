/*
 * A product the search suggests. isProductSet is false whenever the response leaves the flag out
 * or sends null.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

data class LocalProductSuggestion(
    val id: String?,
    val name: String?,
    val brandName: String?,
    val imageUrl: String?,
    val currency: String?,
    val price: Double?,
    val salePrice: Double?,
    val minPrice: Double?,
    val isProductSet: Boolean
)
