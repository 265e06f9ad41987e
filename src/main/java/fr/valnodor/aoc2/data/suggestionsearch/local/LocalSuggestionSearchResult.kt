/*
 * Flattens a suggestion response into four lists. Each list is read once, at construction, and is
 * empty rather than null when its part of the response is missing.
 */
package fr.valnodor.aoc2.data.suggestionsearch.local

import fr.valnodor.aoc2.data.suggestionsearch.remote.SuggestionSearchResponse

/**
 * The suggestions shown under the search field, read from the search suggestion response.
 */
class LocalSuggestionSearchResult(response: SuggestionSearchResponse) {
    val brandSuggestionList: List<LocalBrandSuggestion> =
        response.brandSuggestions?.brands.orEmpty().map { LocalBrandSuggestion(it.id, it.name, it.count) }

    val categoriesSuggestionList: List<LocalCategorySuggestion> =
        response.categorySuggestions?.categories.orEmpty()
            .map { LocalCategorySuggestion(it.id, it.name, it.parentCategoryName, it.count) }

    val productSuggestions: List<LocalProductSuggestion> =
        response.productSuggestions?.products.orEmpty().map {
            LocalProductSuggestion(
                it.productId, it.productName, it.brandName, it.imageUrl, it.currency,
                it.price, it.salePrice, it.minPrice, it.isProductSet == true
            )
        }

    /**
     * Terms from every suggested group are merged, null values are dropped and repeats are removed
     * in first-seen order: groups [a, b] and [b, c] give a, b, c.
     */
    val relevantResearch: List<RelevantResearch> =
        response.productSuggestions?.suggestedTerms.orEmpty()
            .flatMap { it.terms.orEmpty() }
            .mapNotNull { it.value }
            .distinct()
            .map { RelevantResearch(it) }

    /**
     * True as soon as any of the four lists has an entry.
     */
    val isResultsExists: Boolean
        get() = brandSuggestionList.isNotEmpty() || categoriesSuggestionList.isNotEmpty()
                || productSuggestions.isNotEmpty() || relevantResearch.isNotEmpty()
}
