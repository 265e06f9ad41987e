/*
 * Points the call's Retrofit at the base URL of its named service, read once on the first request
 * with the parent adding the slash. The client comes from setHttpClientHeaders with this call's
 * headersArrayList and TIMEOUT.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Ecocea lockers through the API gateway (its API key, no token); the call appends its path to baseUrl. */
public abstract class BaseEcoceaServiceCall extends BaseApiValnodorServiceCall {

    public BaseEcoceaServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected String getBaseUrl() {
        // Calls append their own path to this base.
        return UrlBuilder.serviceBaseUrl("Ecocea");
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, TIMEOUT);
    }
}
