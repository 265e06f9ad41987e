/*
 * Starts and ends a guest session by posting an AuthType of GUEST to customers/auth. Both methods
 * build the same path with GuestUrlBuilder and the current locale config. They differ only in
 * which builder method makes the URL and which interface method sends it. Replies come back as
 * full Retrofit Responses so callers can see status and headers, not just the parsed body.
 */
package fr.valnodor.aoc2.data.network.authentication;

import fr.valnodor.aoc2.data.model.authentication.AuthGuestResponse;
import fr.valnodor.aoc2.data.model.authentication.AuthType;
import fr.valnodor.aoc2.data.model.authentication.AuthTypeEnum;
import fr.valnodor.aoc2.data.network.BaseApiValnodorRefreshTokenServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GuestAuthApiValnodorServiceCall extends BaseApiValnodorRefreshTokenServiceCall {

    private final AuthRequestAPI authRequest;
    private final GuestUrlBuilder guestUrlBuilder;

    public GuestAuthApiValnodorServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        authRequest = getRequestBuilder().create(AuthRequestAPI.class);
        // Built from the same preferences as the base class.
        guestUrlBuilder = new GuestUrlBuilder(aoc2SharedPreferences);
    }

    public Observable<Response<AuthGuestResponse>> authenticateWithGuest() {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add("auth");

        String url = guestUrlBuilder.authenticateWithGuest(path, LocaleUtils.getLocaleConfig());

        return authRequest.authenticateWithGuest(url, new AuthType(AuthTypeEnum.GUEST.getAuthType()));
    }

    /**
     * Sends the same path and the same GUEST body as authenticateWithGuest; only the URL from
     * guestUrlBuilder.logout tells the two requests apart.
     */
    public Observable<Response<AuthGuestResponse>> logout() {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add("auth");

        String url = guestUrlBuilder.logout(path, LocaleUtils.getLocaleConfig());

        return authRequest.logout(url, new AuthType(AuthTypeEnum.GUEST.getAuthType()));
    }

    interface AuthRequestAPI {

        @POST
        Observable<Response<AuthGuestResponse>> authenticateWithGuest(@Url String url, @Body AuthType authType);

        @POST
        Observable<Response<AuthGuestResponse>> logout(@Url String url, @Body AuthType authType);
    }

}
