/*
 * Keeps the parent's default base URL and changes only the client. setHttpClientHeaders gets this
 * call's headersArrayList with InterceptorType.TOKEN_REFRESH, TIMEOUT and false.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Token calls (guest session, refresh): no stored token and no re-authentication on 401. */
public abstract class BaseApiValnodorRefreshTokenServiceCall extends BaseApiValnodorServiceCall {

    public BaseApiValnodorRefreshTokenServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // Used only once per instance, when the parent first builds Retrofit.
        return setHttpClientHeaders(headersArrayList, InterceptorType.TOKEN_REFRESH, TIMEOUT, false);
    }
}
