/*
 * Sets up calls to the NotifyClient service. Their Retrofit base is that service's base URL. Their
 * client comes from the two-argument setHttpClientHeaders with false, where the parent's default
 * passes true.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Calls to the NotifyClient service: the call puts the service's API key in headersArrayList; no token. */
public abstract class BaseAPINotifyMeServiceCall extends BaseApiValnodorServiceCall {

    public BaseAPINotifyMeServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected String getBaseUrl() {
        // Read once, when the parent first builds its Retrofit and appends the slash.
        return fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder.serviceBaseUrl("NotifyClient");
    }

    @Override
    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, false);
    }
}
