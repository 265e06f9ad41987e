/*
 * Sets up the ranking calls. The named service's base URL becomes the Retrofit base once, on the
 * first request. The client is built with the TIMEOUT overload of setHttpClientHeaders over this
 * call's headersArrayList.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Target2Sell user ranking, under the TargetToSellRanking service; no token. */
public abstract class BaseApiTargetToSellRankingServiceCall extends BaseApiValnodorServiceCall {

    public BaseApiTargetToSellRankingServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected String getBaseUrl() {
        // The parent appends the trailing slash that Retrofit needs.
        return UrlBuilder.serviceBaseUrl("TargetToSellRanking");
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, TIMEOUT);
    }
}
