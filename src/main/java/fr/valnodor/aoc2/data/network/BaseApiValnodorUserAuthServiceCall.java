/*
 * Keeps the default base URL and changes only the client. The client is built from this call's
 * headersArrayList with InterceptorType.USER_AUTH, TIMEOUT and false.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import okhttp3.OkHttpClient;

/** Login calls: the credentials of the login attempt go out as Basic Authorization instead of the stored token. */
public abstract class BaseApiValnodorUserAuthServiceCall extends BaseApiValnodorServiceCall {

    public BaseApiValnodorUserAuthServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // Runs once per instance, when the parent first builds Retrofit.
        return setHttpClientHeaders(headersArrayList, InterceptorType.USER_AUTH, TIMEOUT, false);
    }
}
