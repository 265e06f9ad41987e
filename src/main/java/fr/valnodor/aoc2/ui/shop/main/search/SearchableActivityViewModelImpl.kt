/*
 * Drives a search panel. It reacts to search bar events, asks the suggestion repository for
 * matches, turns the results into one flat list of typed rows published through LiveData, and
 * passes each selection on to the coordinator. Popular searches are requested in onViewReady and
 * kept in a field that the default list (scan row, history, popular) appends to.
 * isHistoryDisplayed records which of the two list kinds was last published, so onResume knows
 * whether to rebuild. Most selections raise the progress flag, notify the coordinator, then close
 * the panel after a short delay.
 */
package fr.valnodor.aoc2.ui.shop.main.search

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton
import fr.valnodor.aoc2.data.suggestionsearch.SuggestionSearchRepository
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalProductSuggestion
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalSuggestionSearchResult
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchModel
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchResult
import fr.valnodor.aoc2.data.suggestionsearch.local.RelevantResearch
import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModelImpl
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.FBAEventsConstants

import java.util.Locale

/**
 * Implementation of [SearchableActivityViewModel]
 *
 * @see SearchableActivityViewModel
 */
open class SearchableActivityViewModelImpl(application: Application, coordinator: ShopCoordinatorImpl, private var suggestionSearchRepository: SuggestionSearchRepository, private var searchHistorySingleton: SearchHistorySingleton) :
        BaseBottomNavigationActivityViewModelImpl<ShopCoordinatorImpl>(application, coordinator), SearchableActivityViewModel, SearchBarView.SearchBarListener, SuggestionSearchRepository.SuggestionSearchCallBack, SuggestionSearchRepository.PopularSearchCallback, SuggestionSearchListener {

    /**
     * value of suggestions list
     *
     * @see LiveData
     */
    var suggestionsSearchListItemList = MutableLiveData<ArrayList<SuggestionsSearchListItem>>()

    /**
     * value of search bar status
     *
     * @see [LiveData]
     */
    override var startSearch = MutableLiveData<Boolean>()

    /**
     * value of scan bar status
     *
     * @see [LiveData]
     */
    override var hideScanIcon = MutableLiveData<Boolean>()

    /**
     * value of search
     *
     * @see [LiveData]
     */
    override var searchText = MutableLiveData<String>()

    /**
     * request to start the scanner
     *
     * @see [LiveData]
     */
    override var startScan = MutableLiveData<Boolean>()

    /**
     * Cache filled by onPopularSearchResponseSuccess and emptied on error. Until the first
     * response arrives it is empty, so any default list built before then has no popular section.
     */
    private var popularsSearch = arrayListOf<PopularSearchModel>()

    /**
     * Progress shown while the products list is reloaded
     *
     * @see [LiveData]
     */
    var reloadProductsRecyclerViewActionProgress: MutableLiveData<Boolean> =
            MutableLiveData(false)


    /**
     * One shared instance placed first in every list this class builds: suggestion results, the
     * default list and the list rebuilt after history removal.
     */
    override val scanItem = SuggestionsSearchListItem(SuggestionsSearchListItem.Type.SCAN_SEARCH)

    /**
     * Set true by initSuggestionsWithScanAndHistory and false once a suggestion result list is
     * published; onResume reads it to decide whether to rebuild.
     */
    override var isHistoryDisplayed: Boolean = false

    override fun onViewReady() {
        super.onViewReady()
        // Passes this object as the callback, so the result lands in
        // onPopularSearchResponseSuccess or onPopularSearchResponseError below.
        suggestionSearchRepository.getPopularSearch(this)
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onClickOnStartButton(v: SearchBarView?) {
        Aoc2Log.d(TAG, "Click on start button")
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onClickOnEndButton(v: SearchBarView?) {
        Aoc2Log.d(TAG, "Click on end button")
        // Same request as onScanSearchClicked: observers of startScan react to the true value.
        startScan.value = true
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onTextChanged(v: SearchBarView?, text: String, isValid: Boolean) {
        Aoc2Log.d(TAG, "Text: $text, valid=$isValid")
        // Text the search bar reports as invalid brings back the default list instead of stale
        // suggestions.
        if (!isValid) {
            initSuggestionsWithScanAndHistory()
        }

        // Empty text only hides the scan icon. Typing again does not show it here; only
        // delayedCloseSearchPanel and onBackPressed set hideScanIcon back to false.
        if(text.length == 0){
            hideScanIcon.value = true
        }
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onTextTimeout(v: SearchBarView?, text: String, isValid: Boolean) {
        Aoc2Log.d(TAG, "Text on timeout: $text, valid=$isValid")
        if (isValid) {
            // The wait overlay shown here is hidden in onSuggestionSearchResponseAny.
            showWaitBlack(true)
            // The stored term is lowercased, but the repository gets the text as typed. For
            // example, "Vin Rouge" is stored as "vin rouge" while "Vin Rouge" is searched;
            // onProductMoreBtnClicked later reuses the stored form.
            searchText.value = text.lowercase(Locale.ROOT)
            suggestionSearchRepository.searchSuggestionsForTerm(this, text)
        }
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onTextCleared(v: SearchBarView?) {
        Aoc2Log.d(TAG, "Text is cleared")
        hideScanIcon.value = true
        initSuggestionsWithScanAndHistory()
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onImeSearchButtonClicked(v: SearchBarView?, text: String, isValid: Boolean) {
        Aoc2Log.d(TAG, "onSearch: $text, valid=$isValid")
        if (text.isNotEmpty()) {
            reloadProductsRecyclerViewActionProgress.value = true

            // Order matters: the term is saved to history before the coordinator runs the search,
            // then the panel closes after the delay.
            searchHistorySingleton.addFreeSearchToHistory(text)
            coordinator?.onProductFreeSearch(text)
            delayedCloseSearchPanel()
        }
    }

    /**
     * [SearchBarView.SearchBarListener] implementation
     */
    override fun onSearching(v: SearchBarView?, isSearching: Boolean) {
        Aoc2Log.d(TAG, "onSearching: $isSearching")
        // Only the start of searching acts; a false value is ignored.
        if (isSearching) {
            startSearch.value = true
            hideScanIcon.value = true
            initSuggestionsWithScanAndHistory()
        }
    }

    /**
     * [SuggestionSearchRepository.SuggestionSearchCallBack] implementation
     */
    override fun onSuggestionSearchResponseSuccess(localSuggestionSearchResult: LocalSuggestionSearchResult?) {
        // A null result returns at once and leaves the current list untouched.
        if (localSuggestionSearchResult == null) {
            return
        }
        val suggestionViewItemModels = arrayListOf<SuggestionsSearchListItem>()

        //in case suggestions are available
        if (localSuggestionSearchResult.isResultsExists) {
            //clear old item
            if (suggestionsSearchListItemList.value != null)
                // Empties the old ArrayList in place before a new one is assigned, so anything
                // still holding that instance sees it empty.
                suggestionsSearchListItemList.value!!.clear()

            //add scan item
            suggestionViewItemModels.add(scanItem)

            //read suggestion lists
            val brandSuggestionList = localSuggestionSearchResult.brandSuggestionList
            val productSuggestions = localSuggestionSearchResult.productSuggestions
            val categoriesSuggestionList = localSuggestionSearchResult.categoriesSuggestionList
            val relevantResearch = localSuggestionSearchResult.relevantResearch



            //add brands and titles
            if (brandSuggestionList != null && brandSuggestionList.isNotEmpty()) {
                // A plural title is used for more than one brand and a singular one for exactly
                // one; categories follow the same rule below.
                var brandTitle = if (brandSuggestionList.size > 1) {
                    R.string.search_brands_suggestions_title
                } else {
                    R.string.search_brands_suggestions_title_singular
                }
                suggestionViewItemModels.add(SuggestionsSearchListItem(
                    SuggestionSearchTitle(brandTitle, hasDivider = true, isBold = false), SuggestionsSearchListItem.Type.TITLE)
                )
                for (brandSuggestion in brandSuggestionList) {
                    suggestionViewItemModels.add(SuggestionsSearchListItem(brandSuggestion, SuggestionsSearchListItem.Type.BRAND_ITEM))
                }
            }

            if (productSuggestions != null && productSuggestions.isNotEmpty()) {
                //Showing the titlePart and the quantity
                if (productSuggestions.size > 1) {
                    // Only the plural product title carries resultQuantity, so the count is shown
                    // just when there are at least two products.
                    suggestionViewItemModels.add(SuggestionsSearchListItem(
                        SuggestionSearchTitle(R.string.search_products_suggestions_title, hasDivider = true, isBold = false, resultQuantity = productSuggestions.size), SuggestionsSearchListItem.Type.TITLE)
                    )

                } else {
                    suggestionViewItemModels.add(SuggestionsSearchListItem(
                        SuggestionSearchTitle(R.string.search_products_suggestions_title_singular, hasDivider = true, isBold = false), SuggestionsSearchListItem.Type.TITLE)
                    )
                }

                for (productSuggestion in productSuggestions) {
                    suggestionViewItemModels.add(SuggestionsSearchListItem(productSuggestion, SuggestionsSearchListItem.Type.PRODUCT_ITEM))
                }
                //add "see all results" button
                suggestionViewItemModels.add(SuggestionsSearchListItem(SuggestionsSearchListItem.Type.PRODUCT_MORE_BTN_ITEM))
            }
            if (categoriesSuggestionList != null && categoriesSuggestionList.isNotEmpty()) {
                var categoryTitle = if (categoriesSuggestionList.size > 1) {
                    R.string.search_categories_suggestions_title
                } else {
                    R.string.search_categories_suggestions_title_singular
                }
                suggestionViewItemModels.add(SuggestionsSearchListItem(
                    SuggestionSearchTitle(categoryTitle, hasDivider = true, isBold = false), SuggestionsSearchListItem.Type.TITLE)
                )
                for (categorySuggestion in categoriesSuggestionList) {
                    suggestionViewItemModels.add(SuggestionsSearchListItem(categorySuggestion, SuggestionsSearchListItem.Type.CATEGORY_ITEM))
                }
            }
            if (relevantResearch != null && relevantResearch.isNotEmpty()) {
                // The related-search title is the only one here without a divider; its rows hold
                // just the string value of each RelevantResearch.
                suggestionViewItemModels.add(SuggestionsSearchListItem(
                    SuggestionSearchTitle(R.string.search_relatedSearch_suggestions_title, hasDivider = false, isBold = false), SuggestionsSearchListItem.Type.TITLE)
                )
                for (relevantResearchValue in relevantResearch) {
                    suggestionViewItemModels.add(SuggestionsSearchListItem(relevantResearchValue.value, SuggestionsSearchListItem.Type.RELEVANT_RESEARCH_ITEM))
                }
            }

            // Assigning a new list notifies observers, and the flag marks that results, not
            // history, are now shown.
            suggestionsSearchListItemList.value = suggestionViewItemModels
            isHistoryDisplayed = false
        } else {
            //in case suggestions are not available
            initSuggestionsWithScanAndHistory()
        }
    }

    /**
     * [SuggestionSearchRepository.SuggestionSearchCallBack] implementation
     */
    override fun onSuggestionSearchResponseError(e: Throwable?) {
        // Display scanItem and previous searches
        initSuggestionsWithScanAndHistory()
    }

    /**
     * [SuggestionSearchRepository.SuggestionSearchCallBack] implementation
     */
    override fun onSuggestionSearchResponseAny() {
        // Hides the wait overlay shown in onTextTimeout, whichever way the search ended.
        showWaitBlack(false)
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onScanSearchClicked() {
        Aoc2Log.d(TAG, "in onScanSearchClicked")
        startScan.value = true
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onBrandSuggestionClicked(brandSuggestion: LocalBrandSuggestion?) {
        Aoc2Log.d(TAG, "in onScanSearchClicked")
        reloadProductsRecyclerViewActionProgress.value = true
        coordinator?.onBrandSelected(brandSuggestion)
        delayedCloseSearchPanel()

    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onCategorySuggestionClicked(categorySuggestion: LocalCategorySuggestion?) {
        Aoc2Log.d(TAG, "in onCategorySuggestionClicked")
        reloadProductsRecyclerViewActionProgress.value = true
        coordinator?.onCategorySuggestionSelected(categorySuggestion)
        delayedCloseSearchPanel()
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onProductSuggestionClicked(productSuggestion: LocalProductSuggestion) {
        Aoc2Log.d(TAG, "in onProductSuggestionClicked")
        // With a null id, neither history nor navigation happens, but the panel still closes and
        // the analytics event is still sent.
        val productId = productSuggestion.id
        if (productId != null) {
            // add to history
            searchHistorySingleton.addProductToHistory(productId, productSuggestion.name, productSuggestion.isProductSet)
            coordinator?.onProductSelected(productId, productSuggestion.isProductSet, "product screen")
        }

        delayedCloseSearchPanel()
        // Passing null for the list and term makes the event take the product-details branch,
        // which reports one result.
        processViewSearchResultsFBSEvent(null, null, productSuggestion)

    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onRelevantResearchSuggestionClicked(relevantResearch: String?) {
        Aoc2Log.d(TAG, "in onRelevantResearchSuggestionClicked")

        // Unlike the other selections, this one neither raises the progress flag nor writes
        // history.
        coordinator?.onRelevantResearchSuggestionClicked(relevantResearch)
        delayedCloseSearchPanel()
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onRemoveHistory() {
        // After the stored history is removed, the current list is rebuilt in place as the scan
        // row plus the popular section, with no history section.
        searchHistorySingleton.removeHistory()

        // If no list was ever published, nothing is rebuilt here.
        suggestionsSearchListItemList.value?.let {

            it.clear()
            it.add(scanItem)
            if (popularsSearch.isNotEmpty()) {
                val popularTitle = SuggestionSearchTitle(R.string.SEARCH_POPULAR_PRODUCT, hasDivider = false, isBold = false)
                it.add(SuggestionsSearchListItem(popularTitle, SuggestionsSearchListItem.Type.TITLE))
                popularsSearch.forEach { popularSearchModel ->
                    it.add(SuggestionsSearchListItem(popularSearchModel, SuggestionsSearchListItem.Type.POPULAR_SEARCH_ITEM))
                }
            }
        }

        // Changing the list in place does not notify LiveData observers, so the same instance is
        // assigned again to trigger them. isHistoryDisplayed is left unchanged.
        suggestionsSearchListItemList.value = suggestionsSearchListItemList.value
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onHistoryItemClicked(searchHistory: SearchHistoryModel) {
        Aoc2Log.d(TAG, "in onHistoryItemClicked")
        reloadProductsRecyclerViewActionProgress.value = true
        // Product entries navigate by id, and a null id skips navigation. Every other type runs a
        // free search with the saved text. The panel closes in both cases.
        if (searchHistory.type == SearchHistoryModel.SuggestionType.PRODUCT) {
            searchHistory.id?.let { id ->
                coordinator?.onProductSelected(id, searchHistory.isProductSet, "product screen")
            }
        } else {
            coordinator?.onProductFreeSearch(searchHistory.text)
        }
        delayedCloseSearchPanel()
    }

    /**
     * Popular items always run a free search by name and are not added to history.
     */
    override fun onPopularSearchItemClicked(popularSearchModel: PopularSearchModel) {
        reloadProductsRecyclerViewActionProgress.value = true
        coordinator?.onProductFreeSearch(popularSearchModel.name)
        delayedCloseSearchPanel()
    }

    /**
     * [SuggestionSearchListener] implementation
     */
    override fun onProductMoreBtnClicked() {
        // Uses the lowercased term from onTextTimeout. A null or empty term makes the button do
        // nothing.
        if (!searchText.value.isNullOrEmpty()) {
            // The term goes into history before the search starts, as in onImeSearchButtonClicked,
            // but without raising the progress flag.
            searchHistorySingleton.addFreeSearchToHistory(searchText.value)

            coordinator?.onProductFreeSearch(searchText.value)
            delayedCloseSearchPanel()
        }
    }

    /**
     * Init suggestions list view model with scan and search history
     */
    override fun initSuggestionsWithScanAndHistory() {
        // Empties the previously published instance before replacing it, as in
        // onSuggestionSearchResponseSuccess.
        if (suggestionsSearchListItemList.value != null) {
            suggestionsSearchListItemList.value!!.clear()
        }
        val suggestionViewItemModels = arrayListOf<SuggestionsSearchListItem>()
        suggestionViewItemModels.add(scanItem)
        // A null or empty history adds no history title, so the list can be just the scan row, or
        // the scan row plus the popular section.
        val history = searchHistorySingleton.loadPreviousSearchHistory()
        if (!history.isNullOrEmpty()) {
            val historyTitle = SuggestionSearchTitle(R.string.search_history_title, hasDivider = true, isBold = true)
            suggestionViewItemModels.add(SuggestionsSearchListItem(historyTitle, SuggestionsSearchListItem.Type.TITLE))
            // map is used only for its side effect of appending one HISTORY_ITEM row per entry.
            history.map {
                suggestionViewItemModels.add(SuggestionsSearchListItem(it, SuggestionsSearchListItem.Type.HISTORY_ITEM))
            }
        }
        // The popular section depends on the cache filled by onPopularSearchResponseSuccess, so it
        // is missing until that response arrives.
        if (popularsSearch.isNotEmpty()) {
            val popularTitle = SuggestionSearchTitle(R.string.SEARCH_POPULAR_PRODUCT, hasDivider = false, isBold = false)
            suggestionViewItemModels.add(SuggestionsSearchListItem(popularTitle, SuggestionsSearchListItem.Type.TITLE))
            popularsSearch.forEach { popularSearchModel ->
                suggestionViewItemModels.add(SuggestionsSearchListItem(popularSearchModel, SuggestionsSearchListItem.Type.POPULAR_SEARCH_ITEM))
            }
        }

        suggestionsSearchListItemList.value = suggestionViewItemModels
        isHistoryDisplayed = true
    }

    /**
     * Delayed close search panel if previously opened
     */
    private fun delayedCloseSearchPanel() {
        // After 200 ms on the main looper, both flags are reset: the panel closes and the scan
        // icon shows again. Callers trigger navigation on the coordinator before this runs.
        Handler(Looper.getMainLooper()).postDelayed({
            startSearch.postValue(false)
            hideScanIcon.postValue(false)
        }, 200)
    }

    /**
     * Close search panel before going back
     */
    override fun onBackPressed(activity: Activity?) {
        // Comparing with true also treats a null value as closed. While the panel is open, back
        // closes it instead of leaving the screen.
        if (true == startSearch.value) {
            startSearch.value = false
            hideScanIcon.value = false
        } else {
            super.onBackPressed(activity)
        }
    }

    /**
     * Close search panel before going back
     */
    override fun onBackButtonClicked(activity: Activity?) {
        // Routes the toolbar back button through the same logic as the system back key.
        onBackPressed(activity)
    }

    /**
     * Rebuilds only when the default list was last shown, so history added meanwhile appears.
     * Suggestion results are left as they were.
     */
    override fun onResume() {
        if (isHistoryDisplayed) {
            initSuggestionsWithScanAndHistory()
        }
    }

    /**
     * Replaces the cache; lists already published are not rebuilt until the next call to
     * initSuggestionsWithScanAndHistory.
     */
    override fun onPopularSearchResponseSuccess(popularSearchResult: PopularSearchResult) {
        popularsSearch = popularSearchResult.popularsSearch
    }

    override fun onPopularSearchResponseError(e: Throwable?) {
        // On error the cache is emptied, so later default lists show no popular section.
        popularsSearch = arrayListOf()
    }

    override fun onPopularSearchResponseAny() {
    }

    companion object {

        private const val TAG = "SearchableActivityViewModelImpl"
    }


    /**
     * Process event in response to any view product details call.
     *
     * @param searchResult list of SearchResult returned if screen search results is load because of a "free search event"
     * @param queryTerm    the search term if " free search " activated
     */
    protected fun processViewSearchResultsFBSEvent(searchResult: List<LocalProductMainDetails>?, queryTerm: String?, localProductSuggestion: LocalProductSuggestion?) {
        // Clear the map before republish
        fbaEventsMap.clear()

        // The search method is always reported as keyword, whichever branch follows.
        fbaEventsMap["search_method"] = FBAEventsConstants.SearchMethodPLP.KEYWORD.searchMethodName

        // Both the list and the term must be non-null for the list-screen branch. For example, 12
        // results for "Bordeaux" report "bordeaux" and 12. Otherwise a suggestion reports its name
        // and 1. With neither, only the method is set.
        if ((searchResult != null) && (queryTerm != null)) {
            // product list screen
            fbaEventsMap["search_term"] = queryTerm.lowercase(Locale.ROOT)
            fbaEventsMap["search_results_number"] = searchResult.size

        } else if (localProductSuggestion != null) { // Product Details screen
            // A product with a null name stores a null term under the key.
            fbaEventsMap["search_term"] = localProductSuggestion.name?.lowercase(Locale.ROOT)
            // 1 for product details screen
            fbaEventsMap["search_results_number"] = 1
        }

        // The cleared and refilled map is wrapped in a new FBAEvents and published through
        // fbaEvents for observers to log.
        this.fbaEvents.value = FBAEvents(FBATypes.FIREBASE, "view_search_results", fbaEventsMap)

    }

}
