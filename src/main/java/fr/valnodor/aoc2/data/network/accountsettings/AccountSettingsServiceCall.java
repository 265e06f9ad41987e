/*
 * Sends the account-settings HTTP requests for a customer: profile, loyalty status, communication
 * preferences, e-mail, password, addresses, session cookies, the basket billing address and city,
 * district and area lookups. Each public method puts path segments in a fresh list and lets
 * AccountSettingsUrlBuilder turn them into a URL. Most methods also pass the current locale
 * config, and some pass query values. The URL and any body then go to the Retrofit interface built
 * in the constructor. Nothing is sent until the returned Observable is subscribed, and no per-call
 * state is kept between calls.
 */
package fr.valnodor.aoc2.data.network.accountsettings;

import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.AddressAreasResponse;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses;
import fr.valnodor.aoc2.data.accountsettings.communicationsettings.RNUserCommunicationPreferences;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.CookieBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUpdateLoyaltyStatusBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUserProfileInfo;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdateEmailBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdatePasswordBody;
import fr.valnodor.aoc2.data.accountsettings.romaniacities.RomaniaCitiesResponse;
import fr.valnodor.aoc2.data.accountsettings.turkeycities.TurkeyCitiesResponse;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public class AccountSettingsServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Retrofit-generated implementation of UserInfoRequestAPI, created once from the inherited
     * request builder and used by every public method.
     */
    private final UserInfoRequestAPI userInfoRequestAPI;
    /**
     * Built from the same preferences given to the base class, so URLs follow whatever those
     * preferences hold when each call is made.
     */
    private final AccountSettingsUrlBuilder accountSettingsUrlBuilder;

    public AccountSettingsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        userInfoRequestAPI = getRequestBuilder().create(UserInfoRequestAPI.class);
        accountSettingsUrlBuilder = new AccountSettingsUrlBuilder(aoc2SharedPreferences);
    }

    public Observable<User> updateUserInfo(String customerId, RNUserProfileInfo newRNUserProfileInfo, String dataId, String verificationCode) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);

        // dataId and verificationCode reach the server only through the URL builder; the PATCH
        // body carries just the new profile object.
        String url = accountSettingsUrlBuilder.updateUserInfo(path, LocaleUtils.getLocaleConfig(), dataId, verificationCode);

        return userInfoRequestAPI.updateUserInfo(url, newRNUserProfileInfo);
    }

    public Observable<Object> updateUserLoyaltyStatus(String customerId, RNUpdateLoyaltyStatusBody rnUpdateLoyaltyStatus) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);

        // Same customers/id path as the profile update; only the builder method and the body type
        // differ.
        String url = accountSettingsUrlBuilder.updateUserLoyaltyStatus(path, LocaleUtils.getLocaleConfig());
        return userInfoRequestAPI.updateUserLoyaltyStatus(url, rnUpdateLoyaltyStatus);
    }

    public Observable<User> updateUserCommunicationPreferences(String customerId, RNUserCommunicationPreferences newRNCommunicationPreferences) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);

        String url = accountSettingsUrlBuilder.updateUserCommunicationPreferences(path, LocaleUtils.getLocaleConfig());
        return userInfoRequestAPI.updateUserCommunicationPreferences(url, newRNCommunicationPreferences);
    }

    /**
     * Addresses are paged: start and count select which slice of the customer's addresses the
     * server returns.
     */
    public Observable<UserAddresses> getUserAddresses(String customerId, int start, int count) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);
        path.add("addresses");

        // The builder takes count before start, the reverse of this method's parameters, so a call
        // with start 20 and count 10 passes (10, 20).
        String url = accountSettingsUrlBuilder.getUserAddresses(path, LocaleUtils.getLocaleConfig(), count, start);

        return userInfoRequestAPI.getUserAddresses(url);
    }

    public Observable<Object> setUserInvoiceAddress(String basketId, String customerAddressId) {
        List<String> path = new ArrayList<>();
        path.add("baskets");
        path.add(basketId);
        path.add("billing_address");
        String url = accountSettingsUrlBuilder.setUserInvoiceAddress(path, LocaleUtils.getLocaleConfig(), customerAddressId);

        // The body is an empty map: the chosen address is named by customerAddressId, which goes
        // to the URL builder, and the basket's billing_address is the target.
        return userInfoRequestAPI.setUserInvoiceAddress(url, new HashMap<>());
    }

    /**
     * Returns the raw Retrofit Response so the caller can check the status of the delete, whose
     * reply body may be empty.
     */
    public Observable<Response<Object>> deleteUserAddress(String customerId, String addresseId) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);
        path.add("addresses");
        path.add(addresseId);

        String url = accountSettingsUrlBuilder.deleteUserAddress(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.deleteUserAddress(url);
    }

    /**
     * Adding posts to the addresses collection, while updating targets one address id; both send
     * and get back an RNUserAddress.
     */
    public Observable<RNUserAddress> addUserAddress(String customerId, RNUserAddress body) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);
        path.add("addresses");

        String url = accountSettingsUrlBuilder.addUserAddress(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.addUserAddress(url, body);
    }

    public Observable<RNUserAddress> updateUserAddress(String customerId, String addressId, RNUserAddress body) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);
        path.add("addresses");
        path.add(addressId);

        String url = accountSettingsUrlBuilder.updateUserAddress(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.updateUserAddress(url, body);
    }

    public Observable<User> updateUserEmail(String customerId, UpdateEmailBody body) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);

        String url = accountSettingsUrlBuilder.updateUserEmail(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.updateUserEmail(url, body);
    }

    /**
     * The path ends in a password segment, unlike the e-mail change, which patches the customer
     * resource itself.
     */
    public Observable<Object> updateUserPassword(String customerId, UpdatePasswordBody body) {
        List<String> path = new ArrayList<>();
        path.add("customers");
        path.add(customerId);
        path.add("password");

        String url = accountSettingsUrlBuilder.updateUserPassword(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.updateUserPassword(url, body);
    }

    /**
     * The full Response is kept so callers can read the status and headers as well as the body of
     * the sessions reply.
     */
    public Observable<Response<Object>> getUserCookies(CookieBody body) {
        List<String> path = new ArrayList<>();
        path.add("sessions");

        String url = accountSettingsUrlBuilder.userCookie(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.userCookies(url, body);
    }

    /**
     * Unlike the Turkey and Middle East lookups, this URL is built without the locale config.
     */
    public Observable<RomaniaCitiesResponse> getCitiesSuggestions(String searchKey) {
        List<String> path = new ArrayList<>();
        path.add("custom_objects");
        path.add("RomaniaCities");
        // searchKey is added as the last segment after the custom-object type, so it names the
        // object looked up directly.
        path.add(searchKey);

        String url = accountSettingsUrlBuilder.getCitiesSuggestions(path);

        return userInfoRequestAPI.getCitiesSuggestions(url);
    }

    public Observable<TurkeyCitiesResponse> getDistrictsByCitiesSuggestions(String searchKey) {
        List<String> path = new ArrayList<>();
        path.add("custom_objects");
        path.add("TurkeyCities");
        path.add(searchKey);

        String url = accountSettingsUrlBuilder.getDistrictsByCitySuggestions(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.getDistrictsByCitySuggestions(url);
    }

    public Observable<AddressAreasResponse> getMiddleEastAreasByCitiesSuggestions(String searchKey) {
        List<String> path = new ArrayList<>();
        path.add("custom_objects");
        path.add("MiddleEastCities");
        // Keys of the middle east cities are prefixed with the market
        path.add(MarketConfig.getMarket() + "-" + searchKey);

        String url = accountSettingsUrlBuilder.getAreasByCitySuggestions(path, LocaleUtils.getLocaleConfig());

        return userInfoRequestAPI.getAreasByCitySuggestions(url);
    }

    interface UserInfoRequestAPI {

        @GET
        Observable<UserAddresses> getUserAddresses(@Url String url);

        @PUT
        Observable<Object> setUserInvoiceAddress(@Url String url, @Body Map<Object, Object> body);

        @DELETE
        Observable<Response<Object>> deleteUserAddress(@Url String url);

        @POST
        Observable<RNUserAddress> addUserAddress(@Url String url, @Body RNUserAddress body);

        @PATCH
        Observable<RNUserAddress> updateUserAddress(@Url String url, @Body RNUserAddress body);

        @POST
        Observable<Response<Object>> userCookies(@Url String url, @Body CookieBody body);

        @PATCH
        Observable<Object> updateUserLoyaltyStatus(@Url String url, @Body RNUpdateLoyaltyStatusBody body);

        @PATCH
        Observable<User> updateUserInfo(@Url String url, @Body RNUserProfileInfo rnUserProfileInfo);

        @PATCH
        Observable<User> updateUserCommunicationPreferences(@Url String url, @Body RNUserCommunicationPreferences newRNCommunicationPreferences);

        @PATCH
        Observable<User> updateUserEmail(@Url String url, @Body UpdateEmailBody body);

        /**
         * Password change uses PUT, while the other profile edits in this interface use PATCH.
         */
        @PUT
        Observable<Object> updateUserPassword(@Url String url, @Body UpdatePasswordBody body);

        @GET
        Observable<RomaniaCitiesResponse> getCitiesSuggestions(@Url String url);

        @GET
        Observable<TurkeyCitiesResponse> getDistrictsByCitySuggestions(@Url String url);

        @GET
        Observable<AddressAreasResponse> getAreasByCitySuggestions(@Url String url);
    }
}
