/*
 * A category the search suggests, with its parent's name and its count.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

data class LocalCategorySuggestion(
    val id: String?,
    val name: String?,
    val parentName: String?,
    val count: Int?
)
