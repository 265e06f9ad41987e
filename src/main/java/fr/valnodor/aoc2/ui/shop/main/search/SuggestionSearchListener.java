/*
 * Callbacks from the rows of the suggestions list to the screen that shows them. Brand, category,
 * product, history and popular rows each pass their own model. A relevant-search row passes only
 * its text, while the scan row, the remove-history action and the products' more button pass
 * nothing.
 */
package fr.valnodor.aoc2.ui.shop.main.search;

import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalProductSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchModel;
import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel;

/** Taps on the rows of the search suggestions list. */
public interface SuggestionSearchListener {
    void onScanSearchClicked();

    void onBrandSuggestionClicked(LocalBrandSuggestion brandSuggestion);

    void onCategorySuggestionClicked(LocalCategorySuggestion categorySuggestion);

    void onProductSuggestionClicked(LocalProductSuggestion productSuggestion);

    void onRelevantResearchSuggestionClicked(String relevantResearch);

    void onRemoveHistory();

    void onHistoryItemClicked(SearchHistoryModel searchHistory);

    void onPopularSearchItemClicked(PopularSearchModel popularSearchModel);

    void onProductMoreBtnClicked();
}
