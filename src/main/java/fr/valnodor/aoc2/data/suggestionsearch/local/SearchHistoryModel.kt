/*
 * id is used for products and text for terms; the history matches entries by one or the other
 * according to type.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

/** A past search: an opened product (its id) or a typed term. */
data class SearchHistoryModel(
    val id: String?,
    val text: String?,
    var type: SuggestionType,
    val isProductSet: Boolean = false
) {
    enum class SuggestionType { PRODUCT, TERM }
}
