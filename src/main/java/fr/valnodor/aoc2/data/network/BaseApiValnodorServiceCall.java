/*
 * Builds one Retrofit per call object, lazily, from getBaseUrl and createHttpClient, which
 * subclasses override to pick a service and a client. headersArrayList is the map that subclasses
 * fill and hand to setHttpClientHeaders. gatewayApiKey gives the interceptors the remote-config
 * key.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton;
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls to the API gateway: JSON bodies, RxJava answers, the call's headers and the stored token.
 * headersArrayList is read on every request, so what a call puts in it goes out with its requests.
 */
public abstract class BaseApiValnodorServiceCall extends BaseServiceCall {

    /**
     * Filled by subclasses, for instance through injectTimeHeader; this instance is what
     * createHttpClient passes on.
     */
    protected HashMap<String, String> headersArrayList = new HashMap<>();
    private Retrofit retrofit;

    public BaseApiValnodorServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected Retrofit getRequestBuilder() {
        // Built on first use and kept, so getBaseUrl and createHttpClient run once per instance.
        // The slash is appended because Retrofit rejects a base URL that does not end in one.
        if (retrofit == null) {
            retrofit = createRetrofit(getBaseUrl() + "/", createHttpClient());
        }
        return retrofit;
    }

    /** Base URL of the calls, without trailing slash; most calls give absolute URLs built by their UrlBuilder. */
    protected String getBaseUrl() {
        return UrlBuilder.serviceBaseUrl(null);
    }

    /** Puts the device time in the "time" header of this call's later requests. */
    protected void injectTimeHeader() {
        // Milliseconds since the epoch, as text. The entry stays in the map until the next
        // injection, so later requests carry the time of the last call to this method, not their
        // own.
        headersArrayList.put("time", String.valueOf(System.currentTimeMillis()));
    }

    protected OkHttpClient createHttpClient() {
        return setHttpClientHeaders(headersArrayList, true);
    }

    static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * A Kotlin lateinit property read before it is set throws
     * UninitializedPropertyAccessException. Catching it means requests made before remote config
     * loads go out without a key instead of failing.
     */
    static String gatewayApiKey() {
        try {
            return RemoteConfigSingleton.Companion.getInstance().getApiKey();
        } catch (kotlin.UninitializedPropertyAccessException e) {
            return null;
        }
    }
}
