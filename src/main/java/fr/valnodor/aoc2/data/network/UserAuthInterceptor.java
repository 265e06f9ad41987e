/*
 * Puts an Authorization header on every request that passes through the OkHttp chain. It takes the
 * Basic credentials of the login attempt first, and the value in the shared header map otherwise.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.servicecalls.BasicAuthCredentials;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Login calls: the Basic credentials of the login attempt replace any token as Authorization. */
public class UserAuthInterceptor implements Interceptor {

    /**
     * Held by reference, not copied, so later changes to the caller's map are seen on the next
     * request.
     */
    private final HashMap<String, String> headers;

    public UserAuthInterceptor(HashMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String credentials = BasicAuthCredentials.getInstance().getAuthCredentials();
        if (credentials == null) {
            credentials = headers.get("Authorization");
        }
        Request.Builder builder = chain.request().newBuilder();
        // Either value replaces any Authorization header already on the request; with neither set,
        // the request goes on untouched.
        if (credentials != null) {
            builder.header("Authorization", credentials);
        }
        return chain.proceed(builder.build());
    }
}
