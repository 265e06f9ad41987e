/*
 * Builds the Retrofit calls that fetch fresh tokens, either for a guest or for stored credentials,
 * both against customers/auth. Each method returns an unexecuted Call, so the caller chooses when
 * to run it and whether to run it synchronously or asynchronously. The credentials method also
 * writes Authorization and syncwithhub entries into the inherited headersArrayList before it
 * builds the URL.
 */
package fr.valnodor.aoc2.data.network.authentication;

import fr.valnodor.aoc2.data.model.authentication.AuthGuestResponse;
import fr.valnodor.aoc2.data.model.authentication.AuthType;
import fr.valnodor.aoc2.data.model.authentication.AuthTypeEnum;
import fr.valnodor.aoc2.data.model.authentication.LoginCredentialsResponse;
import fr.valnodor.aoc2.data.network.BaseApiValnodorRefreshTokenServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton;
import fr.valnodor.aoc2.servicecalls.BasicAuthCredentials;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RefreshApiValnodorServiceCall extends BaseApiValnodorRefreshTokenServiceCall {

    private final RefreshRequestAPI refreshRequestAPI;
    private final GuestUrlBuilder guestUrlBuilder;
    private final AuthenticationUrlBuilder authenticationUrlBuilder;

    public RefreshApiValnodorServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);

        refreshRequestAPI = getRequestBuilder().create(RefreshRequestAPI.class);

        guestUrlBuilder = new GuestUrlBuilder(aoc2SharedPreferences);
        authenticationUrlBuilder = new AuthenticationUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * A guest refresh is the same request as a fresh guest login: the authenticateWithGuest URL
     * with a GUEST body.
     */
    public Call<AuthGuestResponse> getGuestRefreshToken() {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add("auth");


        String url = guestUrlBuilder.authenticateWithGuest(path, LocaleUtils.getLocaleConfig());

        return refreshRequestAPI.refreshGuestToken(url, new AuthType(AuthTypeEnum.GUEST.getAuthType()));
    }

    /**
     * Reads the basic-auth credential string from the BasicAuthCredentials singleton at call time,
     * so the value held at that moment is the one sent.
     */
    public Call<LoginCredentialsResponse> getCredentialsRefreshToken() {
        String key = BasicAuthCredentials.getInstance().getAuthCredentials();
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add("auth");

        // Authorization is put only when the credential string is filled; otherwise any value
        // already in headersArrayList is left as it was.
        if (StringUtils.isFilled(key)) {
            headersArrayList.put("Authorization", key);
        }

        // syncwithhub is set to true only while the remote config flag is on; when the flag is
        // off, nothing is removed from the map.
        if (RemoteConfigSingleton.Companion.getInstance().getShouldUpdateHubOnLogin()){
            headersArrayList.put("syncwithhub", "true");
        }

        // The URL comes from the builder's login method with a CREDENTIALS body, so a refresh
        // repeats the credential login request.
        String url = authenticationUrlBuilder.login(path, LocaleUtils.getLocaleConfig());

        return refreshRequestAPI.refreshCredentialsToken(url, new AuthType(AuthTypeEnum.CREDENTIALS.getAuthType()));
    }

    interface RefreshRequestAPI {

        @POST
        Call<AuthGuestResponse> refreshGuestToken(@Url String url, @Body AuthType authType);

        @POST
        Call<LoginCredentialsResponse> refreshCredentialsToken(@Url String url, @Body AuthType authType);

    }
}
