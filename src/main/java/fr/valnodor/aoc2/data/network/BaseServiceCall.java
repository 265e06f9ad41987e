/*
 * Base class for network callers. It builds an OkHttpClient whose timeouts and interceptor chain
 * depend on InterceptorType. Subclasses supply their Retrofit instance through getRequestBuilder,
 * usually built on a client made here. The preferences and mock configuration given to the
 * constructor are passed into the interceptors. When mockServiceConfig is null, the mock
 * interceptor is left out.
 */
package fr.valnodor.aoc2.data.network;

import android.os.Build;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.java.KoinJavaComponent;

import retrofit2.Retrofit;

public abstract class BaseServiceCall {
    private static final String TAG = BaseServiceCall.class.getSimpleName();
    /**
     * In seconds. The boolean overload of setHttpClientHeaders always uses this value.
     */
    protected static final int TIMEOUT = 15;

    protected Aoc2SharedPreferences aoc2SharedPreferences;
    protected MockServiceConfig mockServiceConfig;

    BaseServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.mockServiceConfig = mockServiceConfig;
    }

    protected abstract Retrofit getRequestBuilder();

    /**
     * Uses the GLOBAL chain without auth headers and does not add the app identification headers
     * that the boolean overload adds.
     */
    protected OkHttpClient setHttpClientHeaders(HashMap<String, String> headers, int timeout) {
        return setHttpClientHeaders(headers, InterceptorType.GLOBAL, timeout, false);
    }

    /**
     * Writes fixed identification headers into the caller's map, so the map is changed for the
     * caller too.
     */
    protected OkHttpClient setHttpClientHeaders(HashMap<String, String> headers, boolean addAuthHeaders) {
        headers.put("bundle-id", "es.valnodor.sephoraspain");
        headers.put("app-version", "3.10.40");
        headers.put("android-version", Build.VERSION.RELEASE);
        return setHttpClientHeaders(headers, InterceptorType.GLOBAL, TIMEOUT, addAuthHeaders);
    }

    OkHttpClient setHttpClientHeaders(HashMap<String, String> headers, InterceptorType interceptorType, int timeout, boolean addAuthHeaders) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // One value caps every phase and the whole call; with 15, connect, read, write and the
        // full call are each limited to 15 seconds.
        okHttpClientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        okHttpClientBuilder.callTimeout(timeout, TimeUnit.SECONDS);

        // OkHttp runs application interceptors in the order they are added, so the mock
        // interceptor sees each request first.
        if (mockServiceConfig != null) {
            okHttpClientBuilder.addInterceptor(new MockInterceptor(mockServiceConfig.getContext(), mockServiceConfig));
        }

        // The refresh chain skips the re-authentication and auth-header interceptors and relies
        // only on RefreshTokenInterceptor.
        if (interceptorType == InterceptorType.TOKEN_REFRESH) {
            okHttpClientBuilder.addInterceptor(new RefreshTokenInterceptor(headers));
        } else {
            okHttpClientBuilder.addInterceptor(KoinJavaComponent.<ReAuthenticationInterceptor>inject(ReAuthenticationInterceptor.class).getValue());
            okHttpClientBuilder.addInterceptor(new ServiceCallsAuthInterceptor(headers, aoc2SharedPreferences, mockServiceConfig, addAuthHeaders));

            // The user-auth interceptor runs after the shared auth interceptors.
            if (interceptorType == InterceptorType.USER_AUTH) {
                okHttpClientBuilder.addInterceptor(new UserAuthInterceptor(headers));
            }
        }

        // add logging as last interceptor
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Aoc2Log.d(TAG, message));
        // BODY level logs full request and response bodies through Aoc2Log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClientBuilder.addInterceptor(loggingInterceptor);

        return okHttpClientBuilder.build();
    }

    /**
     * Chooses which interceptor chain setHttpClientHeaders builds.
     */
    public enum InterceptorType {
        USER_AUTH("userAuth"),
        TOKEN_REFRESH("tokenRefresh"),
        GLOBAL("global");

        InterceptorType(String userAuth) {
            //Nothing
        }
    }
}
