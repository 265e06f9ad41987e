/*
 * Sets up the recommendation calls the same way as the ranking ones, against their own named
 * service. The base URL is resolved once, on the first request, and the client comes from the
 * TIMEOUT overload of setHttpClientHeaders.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Target2Sell recommendations, on the host of the TargetToSellReco service; no token. */
public abstract class BaseApiTargetToSellRecoServiceCall extends BaseApiValnodorServiceCall {

    public BaseApiTargetToSellRecoServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected String getBaseUrl() {
        // A different name has no effect once the first request has run, since the parent keeps
        // its Retrofit.
        return UrlBuilder.serviceBaseUrl("TargetToSellReco");
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, TIMEOUT);
    }
}
