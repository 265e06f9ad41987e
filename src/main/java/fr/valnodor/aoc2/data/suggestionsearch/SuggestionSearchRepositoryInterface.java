package fr.valnodor.aoc2.data.suggestionsearch;

import fr.valnodor.aoc2.data.BaseSimpleRepositoryInterface;

/**
 * Repository that looks up search suggestions for a typed term and reports them through a callback
 * rather than a return value.
 */
public interface SuggestionSearchRepositoryInterface extends BaseSimpleRepositoryInterface {

    /** Searches suggestions for a query term and passes them to the callback.
     *  @param query the query term
     *  */
    void searchSuggestionsForTerm(SuggestionSearchRepository.SuggestionSearchCallBack callback, String query);

}
