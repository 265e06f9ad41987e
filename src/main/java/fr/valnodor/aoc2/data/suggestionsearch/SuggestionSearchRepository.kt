/*
 * Runs the suggestion and popular search requests of the service call on the io scheduler,
 * converts each response to its local model there, and delivers the results on the Android main
 * thread through the caller's callback. Both methods follow the same shape. A success delivers the
 * converted result; an error logs, then calls the error callback and then the any callback;
 * completion calls the any callback.
 */
package fr.valnodor.aoc2.data.suggestionsearch

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.suggestionsearch.SuggestionSearchServiceCall
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalSuggestionSearchResult
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchResult
import fr.valnodor.aoc2.data.suggestionsearch.remote.SuggestionSearchResponse
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Search suggestions for a typed term and the popular searches, reported through callbacks on the
 * main thread; the "any" callback follows both success and failure.
 */
class SuggestionSearchRepository(
    suggestionSearchServiceCall: SuggestionSearchServiceCall = KoinJavaComponent.get(SuggestionSearchServiceCall::class.java)
) : BaseSimpleRepository<SuggestionSearchServiceCall, SuggestionSearchResponse>(suggestionSearchServiceCall),
    SuggestionSearchRepositoryInterface {

    /**
     * Any is called once per request, either after the error callback or at completion, so it can
     * end a loading state whichever way the request went.
     */
    interface SuggestionSearchCallBack {
        fun onSuggestionSearchResponseSuccess(localSuggestionSearchResult: LocalSuggestionSearchResult?)
        fun onSuggestionSearchResponseError(e: Throwable?)
        fun onSuggestionSearchResponseAny()
    }

    interface PopularSearchCallback {
        fun onPopularSearchResponseSuccess(popularSearchResult: PopularSearchResult)
        fun onPopularSearchResponseError(e: Throwable?)
        fun onPopularSearchResponseAny()
    }

    override fun searchSuggestionsForTerm(callback: SuggestionSearchCallBack, query: String) {
        serviceCall.searchSuggestionForTerm(query)
            .subscribeOn(Schedulers.io())
            .map { LocalSuggestionSearchResult(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuggestionSearchResponseSuccess(it)
            }, {
                Aoc2Log.e(TAG, "searchSuggestionsForTerm onError: ${it.message}")
                callback.onSuggestionSearchResponseError(it)
                callback.onSuggestionSearchResponseAny()
            }, {
                callback.onSuggestionSearchResponseAny()
            })
    }

    fun getPopularSearch(callback: PopularSearchCallback) {
        serviceCall.popularSearch
            .subscribeOn(Schedulers.io())
            .map { PopularSearchResult(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onPopularSearchResponseSuccess(it)
            }, {
                Aoc2Log.e(TAG, "getPopularSearch onError: ${it.message}")
                callback.onPopularSearchResponseError(it)
                callback.onPopularSearchResponseAny()
            }, {
                callback.onPopularSearchResponseAny()
            })
    }

    companion object {
        private const val TAG = "SuggestionSearchRepository"
    }
}
