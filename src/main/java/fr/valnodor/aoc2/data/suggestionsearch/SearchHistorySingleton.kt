package fr.valnodor.aoc2.data.suggestionsearch

import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

/**
 * The user's past searches, newest first: opened products and typed terms. An entry searched
 * again moves to the top instead of appearing twice. The list is kept in the preferences, so it
 * outlives the process.
 */
class SearchHistorySingleton(
    private val sharedPreferences: Aoc2SharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences::class.java)
) {
    private val history = ArrayList<SearchHistoryModel>(sharedPreferences.getSearchHistory() ?: emptyList())

    fun addFreeSearchToHistory(text: String?) {
        if (text.isNullOrBlank()) return
        add(SearchHistoryModel(null, text, SearchHistoryModel.SuggestionType.TERM))
    }

    fun addProductToHistory(productId: String, name: String?, isProductSet: Boolean) {
        add(SearchHistoryModel(productId, name, SearchHistoryModel.SuggestionType.PRODUCT, isProductSet))
    }

    fun loadPreviousSearchHistory(): List<SearchHistoryModel> = ArrayList(history)

    fun removeHistory() {
        history.clear()
        sharedPreferences.setSearchHistory(history)
    }

    private fun add(entry: SearchHistoryModel) {
        history.removeAll { it.type == entry.type && (if (entry.type == SearchHistoryModel.SuggestionType.PRODUCT) it.id == entry.id else it.text == entry.text) }
        history.add(0, entry)
        sharedPreferences.setSearchHistory(history)
    }
}
