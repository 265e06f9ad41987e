/*
 * Turns the response into a mutable list of models. Empty and blank terms are skipped, and a
 * missing list counts as empty.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

import fr.valnodor.aoc2.data.suggestionsearch.remote.PopularSearchResponse

/** The popular searches to offer before anything is typed. */
class PopularSearchResult(response: PopularSearchResponse) {
    val popularsSearch: ArrayList<PopularSearchModel> =
        response.popularSearches.orEmpty().filter { it.isNotBlank() }.mapTo(ArrayList()) { PopularSearchModel(it) }
}
