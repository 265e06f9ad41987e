/*
 * Prepares each gateway request just before it goes out. It copies the call's header map, fills in
 * the API key, adds the Bearer token when enabled, and redirects outside hosts last. The token
 * comes from preferences or, when TokenUtils.isExpiredToken flags it, from
 * ReAuthenticationInterceptor.refreshToken.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.TokenUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the service call's headers as they are at request time (entries put later by the call
 * count), the gateway API key when the call set none, and with auth headers the stored token (renewed
 * first when there is none or it has expired); a call to an outside host goes where OutsideHosts says.
 */
public class ServiceCallsAuthInterceptor implements Interceptor {

    private final HashMap<String, String> headers;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    private final boolean addAuthHeaders;

    public ServiceCallsAuthInterceptor(HashMap<String, String> headers, Aoc2SharedPreferences aoc2SharedPreferences,
                                       MockServiceConfig mockServiceConfig, boolean addAuthHeaders) {
        this.headers = headers;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        // Any mock mode turns auth headers off; a null config counts as live.
        this.addAuthHeaders = addAuthHeaders && (mockServiceConfig == null || mockServiceConfig.getMockMode() == MockServiceConfig.MockMode.LIVE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = addHeaders(chain.request().newBuilder(), headers);
        if (addAuthHeaders && aoc2SharedPreferences != null) {
            String token = aoc2SharedPreferences.getAccessToken();
            // no token yet (first start) or an expired one: a new one is fetched before the call
            if (TokenUtils.isExpiredToken(token)) {
                token = ReAuthenticationInterceptor.refreshToken(aoc2SharedPreferences, token);
            }
            // When no token can be got, the request still goes out, without Authorization.
            if (token != null) {
                // ReAuthenticationInterceptor looks for this exact Bearer prefix on the sent
                // request when deciding whether to retry.
                builder.header("Authorization", "Bearer " + token);
            }
        }
        return chain.proceed(OutsideHosts.redirect(builder.build()));
    }

    static Request.Builder addHeaders(Request.Builder builder, HashMap<String, String> headers) {
        // Holds the map's lock while copying. builder.header replaces any same-named header on the
        // request and does not take null, so null values are skipped.
        synchronized (headers) {
            for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // A key that is absent or mapped to null falls back to the remote-config key. When that is
        // not loaded either, no x-api-key goes out.
        if (!headers.containsKey("x-api-key") || headers.get("x-api-key") == null) {
            String apiKey = BaseApiValnodorServiceCall.gatewayApiKey();
            if (apiKey != null) {
                builder.header("x-api-key", apiKey);
            }
        }
        return builder;
    }
}
