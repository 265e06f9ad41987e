/*
 * Points the call's Retrofit at the named service's base URL plus the parent's slash. The client
 * comes from the TIMEOUT overload of setHttpClientHeaders over headersArrayList. Both are read
 * only when the first request builds Retrofit.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Centiro collection points through the API gateway (its API key, no token); the call appends its path to baseUrl. */
public abstract class BaseCentiroApiValnodorServiceCall extends BaseApiValnodorServiceCall {

    public BaseCentiroApiValnodorServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected String getBaseUrl() {
        // Resolved once; calls then give relative paths against it.
        return UrlBuilder.serviceBaseUrl("Centiro");
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, TIMEOUT);
    }
}
