/*
 * A brand the search suggests, with the count the response gives for it.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

data class LocalBrandSuggestion(
    val id: String?,
    val name: String?,
    val count: Int?
)
