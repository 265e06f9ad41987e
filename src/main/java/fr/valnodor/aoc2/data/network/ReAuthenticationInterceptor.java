/*
 * Retries a request once after a 401 on a Bearer token. It shares refreshToken with
 * ServiceCallsAuthInterceptor, which calls it before sending when TokenUtils.isExpiredToken flags
 * the stored token. refreshToken is static and synchronized, so concurrent failures refresh only
 * once.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.authentication.RefreshApiValnodorServiceCall;
import fr.valnodor.aoc2.servicecalls.BasicAuthCredentials;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.TokenUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.koin.java.KoinJavaComponent;

/**
 * On a 401 answer to a call made with a token, gets a new token (with the stored credentials when
 * the user is logged in, else a new guest session), saves it and repeats the call once with it.
 */
public class ReAuthenticationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // the token goes on in ServiceCallsAuthInterceptor, after this one: the sent request holds it
        String authorization = response.request().header("Authorization");
        // Basic-auth and unauthenticated calls are returned as they are; only a Bearer request is
        // refreshed.
        if (response.code() != 401 || authorization == null || !authorization.startsWith("Bearer ")) {
            return response;
        }
        Aoc2SharedPreferences preferences = KoinJavaComponent.<Aoc2SharedPreferences>inject(Aoc2SharedPreferences.class).getValue();
        // substring(7) drops the seven-character Bearer prefix, leaving the token that failed.
        String token = refreshToken(preferences, authorization.substring(7));
        if (token == null) {
            return response;
        }
        // The first response is closed to free its connection before the chain proceeds again. The
        // second response is returned whatever its code, so there is no loop.
        response.close();
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }

    static synchronized String refreshToken(Aoc2SharedPreferences preferences, String failedToken) throws IOException {
        // Example: two requests fail with token T1. The first caller refreshes and stores T2. The
        // second then finds T2, which differs from T1, and returns it without a network call.
        if (preferences.getAccessToken() != null && !preferences.getAccessToken().equals(failedToken)) {
            return preferences.getAccessToken();
        }
        RefreshApiValnodorServiceCall serviceCall = new RefreshApiValnodorServiceCall(preferences, null);
        retrofit2.Response<?> refreshed;
        // Logged-in users with credentials in memory refresh with them; everyone else gets a new
        // guest session.
        if (preferences.isUserLoggedIn() && BasicAuthCredentials.getInstance().getAuthCredentials() != null) {
            refreshed = serviceCall.getCredentialsRefreshToken().execute();
        } else {
            refreshed = serviceCall.getGuestRefreshToken().execute();
        }
        String accessToken = refreshed.headers().get("Authorization");
        if (!refreshed.isSuccessful() || accessToken == null) {
            return null;
        }
        if (!preferences.isUserLoggedIn()) {
            // Only a guest session's customer id is taken from the token; a logged-in user's
            // stored id is left alone.
            String customerId = TokenUtils.retrieveCustomerIdFromToken(accessToken);
            if (customerId != null) {
                preferences.setCustomerId(customerId);
            }
        }
        TokenUtils.saveAccessTokenAndSfccToken(accessToken, refreshed.headers().get("X-SF-CC-Gateway-Authorization"), preferences);
        // Returns the value read back after saving, not the raw header.
        return preferences.getAccessToken();
    }
}
