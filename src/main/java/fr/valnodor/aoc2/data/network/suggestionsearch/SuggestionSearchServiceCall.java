/*
 * Issues two GET lookups, term suggestions and popular searches, each with its own URL builder
 * created from the same preferences. Each method builds a new one-element list of path segments.
 * Its builder turns that list and the current locale config into a full URL, which goes to a
 * Retrofit interface through @Url. Nothing is kept between calls apart from the builders.
 */
package fr.valnodor.aoc2.data.network.suggestionsearch;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.suggestionsearch.remote.PopularSearchResponse;
import fr.valnodor.aoc2.data.suggestionsearch.remote.SuggestionSearchResponse;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The suggestion search service call
 */
public class SuggestionSearchServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Initialised after super(...) returns and before the two builders below are assigned.
     */
    private final SearchSuggestionAPI searchSuggestionAPI = getRequestBuilder().create(SearchSuggestionAPI.class);
    private final SuggestionSearchUrlBuilder suggestionSearchUrlBuilder;
    private final PopularSearchUrlBuilder popularSearchUrlBuilder;

    /**
     * Constructor of {@link SuggestionSearchServiceCall}
     */
    public SuggestionSearchServiceCall(Aoc2SharedPreferences aoc2SharedPreferences,
                                       MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        suggestionSearchUrlBuilder = new SuggestionSearchUrlBuilder(aoc2SharedPreferences);
        popularSearchUrlBuilder = new PopularSearchUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * Get the list of recommended terms for a given partial text
     *
     * @param searchTerm the search term entered by the user
     */
    public Observable<SuggestionSearchResponse> searchSuggestionForTerm(String searchTerm) {
        List<String> params = new ArrayList<>();
        // A single fixed path segment; the typed term goes to the builder as its own argument, not
        // in this list.
        params.add("search_suggestion");
        // The locale config is read on each call, so a locale change applies to the next request.
        return searchSuggestionAPI.searchSuggestionForTerm(
                suggestionSearchUrlBuilder.searchSuggestionForTerm(params, searchTerm, LocaleUtils.getLocaleConfig())
        );
    }

    /**
     * Get the list of popular searches
     */
    public Observable<PopularSearchResponse> getPopularSearch() {
        List<String> params = new ArrayList<>();
        // Popular searches take no term, only this segment and the locale.
        params.add("Search-GetPopularSearch");
        return searchSuggestionAPI.getPopularSearch(
                popularSearchUrlBuilder.getPopularSearch(params, LocaleUtils.getLocaleConfig())
        );
    }

    interface SearchSuggestionAPI {
        @GET
        Observable<SuggestionSearchResponse> searchSuggestionForTerm(@Url String url);

        @GET
        Observable<PopularSearchResponse> getPopularSearch(@Url String url);
    }
}
