/*
 * Adds its call's headers and the gateway key fallback through
 * ServiceCallsAuthInterceptor.addHeaders, then applies OutsideHosts. It never adds a token and
 * never retries on 401.
 */
package fr.valnodor.aoc2.data.network;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Token refresh calls: the call's own headers (Basic credentials, hub sync) and the API key, no stored token; outside hosts as OutsideHosts says. */
public class RefreshTokenInterceptor implements Interceptor {

    private final HashMap<String, String> headers;

    public RefreshTokenInterceptor(HashMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers from the map replace same-named ones already on the request.
        return chain.proceed(OutsideHosts.redirect(ServiceCallsAuthInterceptor.addHeaders(chain.request().newBuilder(), headers).build()));
    }
}
