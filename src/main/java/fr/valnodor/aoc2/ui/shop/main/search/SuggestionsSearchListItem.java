/*
 * Holds one row of the search suggestion list as a tagged union: a Type plus at most one payload
 * field, chosen by which constructor was called. The getter matching the Type returns the payload
 * and every other getter returns null, so readers must check getType first, as the adapter does.
 * The val numbers of Type double as RecyclerView view types.
 */
package fr.valnodor.aoc2.ui.shop.main.search;

import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalProductSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchModel;
import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel;

public class SuggestionsSearchListItem {
    /**
     * Final and set by every constructor; the constructors do not check that it matches the
     * payload passed in.
     */
    private final Type type;
    private LocalBrandSuggestion brandDescription;
    private LocalCategorySuggestion categoryDescription;
    private LocalProductSuggestion productDescription;
    private PopularSearchModel popularSearchModel;
    private SearchHistoryModel searchHistoryModel;
    private SuggestionSearchTitle suggestionSearchTitle;
    private String relevantResearch;

    SuggestionsSearchListItem(final LocalBrandSuggestion brand,
                              final Type type) {
        brandDescription = brand;
        this.type = type;
    }

    SuggestionsSearchListItem(final LocalCategorySuggestion category,
                              final Type type) {
        categoryDescription = category;
        this.type = type;
    }

    SuggestionsSearchListItem(final LocalProductSuggestion product,
                              final Type type) {
        productDescription = product;
        this.type = type;
    }

    SuggestionsSearchListItem(final SuggestionSearchTitle suggestionSearchTitle,
                              final Type type) {
        this.suggestionSearchTitle = suggestionSearchTitle;
        this.type = type;
    }

    /**
     * String payload read by RELEVANT_RESEARCH_ITEM rows through getRelevantResearch.
     */
    SuggestionsSearchListItem(final String recentResearch,
                              final Type type) {
        relevantResearch = recentResearch;
        this.type = type;
    }

    SuggestionsSearchListItem(final SearchHistoryModel searchHistoryModel,
                              final Type type) {
        this.searchHistoryModel = searchHistoryModel;
        this.type = type;
    }

    SuggestionsSearchListItem(final PopularSearchModel popularSearchModel,
                              final Type type) {
        this.popularSearchModel = popularSearchModel;
        this.type = type;
    }

    /**
     * For kinds whose rows read no payload, such as SCAN_SEARCH and PRODUCT_MORE_BTN_ITEM.
     */
    SuggestionsSearchListItem(final Type type) {
        this.type = type;
    }

    LocalBrandSuggestion getBrandDescription() {
        return brandDescription;
    }

    LocalCategorySuggestion getCategoryDescription() {
        return categoryDescription;
    }

    LocalProductSuggestion getProductDescription() {
        return productDescription;
    }

    SuggestionSearchTitle getSuggestionSearchTitle() {
        return suggestionSearchTitle;
    }

    String getRelevantResearch() {
        return relevantResearch;
    }

    public SearchHistoryModel getSearchHistoryModel() {
        return searchHistoryModel;
    }

    public PopularSearchModel getPopularSearchModel() {
        return popularSearchModel;
    }

    public Type getType() {
        return type;
    }


    /**
     * The adapter compares each val in both onCreateViewHolder and onBindViewHolder, so the
     * numbers must stay unique; their declaration order plays no part there.
     */
    public enum Type {
        SCAN_SEARCH(0), TITLE(1), BRAND_ITEM(2), CATEGORY_ITEM(3), PRODUCT_ITEM(4), RELEVANT_RESEARCH_ITEM(5),
        HISTORY_ITEM(6), POPULAR_SEARCH_ITEM(7), PRODUCT_MORE_BTN_ITEM(8);

        /**
         * Not final, but the adapter only reads it.
         */
        int val;

        Type(int v) {
            val = v;
        }
    }
}
