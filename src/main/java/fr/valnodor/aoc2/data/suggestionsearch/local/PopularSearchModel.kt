/*
 * A popular search term as the list shows it.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

data class PopularSearchModel(val name: String)
