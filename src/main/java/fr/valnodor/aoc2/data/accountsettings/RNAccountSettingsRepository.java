/*
 * Every public method builds one service Observable, adds a mapping step where the raw response
 * needs checking or converting, and hands it to run. run makes the request on the io scheduler and
 * reports on the main thread. Each caller passes its own listener plus the React Native callback,
 * which the repository only carries back untouched. The only shared state is a Gson instance and
 * the injected service client, so calls are independent and may run in any order. Profile updates
 * go through updateUser, which turns HTTP failures into RnError values.
 */
package fr.valnodor.aoc2.data.accountsettings;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses;
import fr.valnodor.aoc2.data.accountsettings.communicationsettings.RNUserCommunicationPreferences;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.CookieBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUpdateLoyaltyStatus;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUpdateLoyaltyStatusBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUserProfileInfo;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdateEmailBody;
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdatePasswordBody;
import fr.valnodor.aoc2.data.accountsettings.romaniacities.RomaniaCitiesResponse;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.network.ErrorBodyReader;
import fr.valnodor.aoc2.data.network.accountsettings.AccountSettingsServiceCall;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Cookie;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

/**
 * Account settings of the signed-in customer for the React Native screens: addresses, profile
 * update (with or without a verification code), email, password and communication preferences,
 * loyalty enrolment, cookies and city suggestions. Results go to
 * the given callback on the main thread, with the bridge callback passed back; the "any" callback
 * follows both success and failure.
 */
public class RNAccountSettingsRepository extends BaseSimpleRepository<AccountSettingsServiceCall, User> {
    /**
     * The Any method runs once after either outcome: after completion on success, or right after
     * the failure method.
     */
    public interface FetchUserAddressesCallBack {
        void onFetchingUserAddressesSuccessful(UserAddresses userAddresses, Callback bridgeHandlerCallback);

        void onFetchingUserAddressesFailed(Throwable throwable, Callback bridgeHandlerCallback);

        void onFetchingUserAddressesAny();
    }

    public interface DeleteUserAddressCallBack {
        void onDeleteUserAddressSuccess(Callback bridgeHandlerCallback);

        void onDeleteUserAddressFailed(Throwable throwable, Callback bridgeHandlerCallback);

        void onDeleteUserAddressAny();
    }

    /**
     * Has no Any method; HTTP failures arrive as an RnError with the bridge callback, and other
     * failures arrive only as the Throwable.
     */
    public interface UpdateUserInfoCallBack {
        void onUpdateUserInfoSuccessful(User user, Callback bridgeHandlerCallBack);

        void onUpdateUserInfoFailedWithRNError(RnError error, Callback bridgeHandlerCallBack);

        void onUpdateUserInfoFailed(Throwable error);
    }

    /**
     * Reports only success or failure; the response body is not passed on.
     */
    public interface UpdateUserPasswordCallBack {
        void onUpdateUserPasswordSuccess(Callback bridgeHandlerCallback);

        void onUpdateUserPasswordFailed(Throwable throwable, Callback bridgeHandlerCallback);

        void onUpdateUserPasswordAny();
    }

    /**
     * On success the address returned by the server is passed on, not the one that was sent.
     */
    public interface SaveUserAddressCallBack {
        void onSaveUserAddressSuccess(RNUserAddress address, Callback bridgeHandlerCallback);

        void onSaveUserAddressFailed(Throwable throwable, Callback bridgeHandlerCallback);

        void onSaveUserAddressAny();
    }

    /**
     * Success carries the server response already turned into JSON text.
     */
    public interface UpdateUserLoyaltyStatusCallback {
        void onUpdateUserLoyaltyStatusSuccess(String jsonString, Callback bridgeHandlerCallback);

        void onUpdateUserLoyaltyStatusError(Throwable throwable, Callback bridgeHandlerCallback);

        void onUpdateUserLoyaltyStatusAny();
    }

    /**
     * Carries no bridge callback; success gets the joined cookie text built in getUserCookies.
     */
    public interface UserCookieCallback {
        void onUserCookieSuccess(String cookieString);

        void onUserCookieError(Throwable throwable);

        void onUserCookieAny();
    }

    /**
     * The bridge callback comes first here, and the cities list is passed as parsed, so it or its
     * entries may be null.
     */
    public interface GetCitiesSuggestionsCallback {
        void onGetCitiesSuggestionsSuccess(Callback bridgeHandlerCallback, List<RomaniaCitiesResponse.CCity> cities);

        void onGetCitiesSuggestionsError(Callback bridgeHandlerCallback, Throwable throwable);

        void onGetCitiesSuggestionsAny();
    }

    /**
     * Log tag for failures reported by run.
     */
    private static final String TAG = RNAccountSettingsRepository.class.getSimpleName();
    /**
     * One Gson reused to turn loyalty responses into JSON text.
     */
    private final Gson gson = new Gson();

    /**
     * The service client is fetched from Koin when the repository is built.
     */
    public RNAccountSettingsRepository() {
        super(KoinJavaComponent.get(AccountSettingsServiceCall.class));
    }

    /**
     * start and count go to the service unchanged, so paging is decided by the caller.
     */
    public void fetchUserAddresses(FetchUserAddressesCallBack callBack, String customerId, int start, int count, Callback bridgeHandlerCallback) {
        run(serviceCall.getUserAddresses(customerId, start, count),
                addresses -> callBack.onFetchingUserAddressesSuccessful(addresses, bridgeHandlerCallback),
                throwable -> callBack.onFetchingUserAddressesFailed(throwable, bridgeHandlerCallback),
                callBack::onFetchingUserAddressesAny);
    }

    public void deleteUserAddress(DeleteUserAddressCallBack callBack, String customerId, String addressId, Callback bridgeHandlerCallback) {
        // This call yields a raw Retrofit Response, which does not fail by itself on an error
        // status; throwing HttpException for a non-2xx routes it to the failure callback.
        run(serviceCall.deleteUserAddress(customerId, addressId).map(response -> {
                    if (!response.isSuccessful()) throw new HttpException(response);
                    return response;
                }),
                response -> callBack.onDeleteUserAddressSuccess(bridgeHandlerCallback),
                throwable -> callBack.onDeleteUserAddressFailed(throwable, bridgeHandlerCallback),
                callBack::onDeleteUserAddressAny);
    }

    /**
     * The data id and verification code are sent with the profile; all three profile updates share
     * updateUser's error mapping.
     */
    public void updateUserInfoWithVerificationCode(String customerId, RNUserProfileInfo userProfileInfo, String dataId, String verificationCode,
                                                   Callback bridgeHandlerCallback, UpdateUserInfoCallBack callBack) {
        updateUser(serviceCall.updateUserInfo(customerId, userProfileInfo, dataId, verificationCode), bridgeHandlerCallback, callBack);
    }

    public void updateUserEmail(String customerId, UpdateEmailBody body, Callback bridgeHandlerCallback, UpdateUserInfoCallBack callBack) {
        updateUser(serviceCall.updateUserEmail(customerId, body), bridgeHandlerCallback, callBack);
    }

    public void updateUserCommunicationPreferences(String customerId, RNUserCommunicationPreferences preferences,
                                                   Callback bridgeHandlerCallback, UpdateUserInfoCallBack callBack) {
        updateUser(serviceCall.updateUserCommunicationPreferences(customerId, preferences), bridgeHandlerCallback, callBack);
    }

    public void updateUserPassword(UpdateUserPasswordCallBack callBack, String customerId, UpdatePasswordBody body, Callback bridgeHandlerCallback) {
        run(serviceCall.updateUserPassword(customerId, body),
                response -> callBack.onUpdateUserPasswordSuccess(bridgeHandlerCallback),
                throwable -> callBack.onUpdateUserPasswordFailed(throwable, bridgeHandlerCallback),
                callBack::onUpdateUserPasswordAny);
    }

    /** Adds the address, or updates it when it already has an id. */
    public void saveUserAddress(SaveUserAddressCallBack callBack, String customerId, RNUserAddress address, Callback bridgeHandlerCallback) {
        // A null id means a new address: one without address_id is added, while one with id "a1"
        // updates address "a1".
        Observable<RNUserAddress> call = address.getAddressId() == null
                ? serviceCall.addUserAddress(customerId, address)
                : serviceCall.updateUserAddress(customerId, address.getAddressId(), address);
        run(call,
                saved -> callBack.onSaveUserAddressSuccess(saved, bridgeHandlerCallback),
                throwable -> callBack.onSaveUserAddressFailed(throwable, bridgeHandlerCallback),
                callBack::onSaveUserAddressAny);
    }

    /** Loyalty enrolment without an address (Middle East markets). */
    public void updateUserLoyalty(UpdateUserLoyaltyStatusCallback callback, String customerId, RNUpdateLoyaltyStatus loyaltyStatus, Callback bridgeHandlerCallback) {
        // updateUser, updateUserLoyaltyStatus and addUserLoyaltyStatus all send the same request
        // through sendLoyaltyStatus.
        sendLoyaltyStatus(callback, customerId, loyaltyStatus, bridgeHandlerCallback);
    }

    /** Loyalty enrolment of a customer whose contact address is already saved. */
    public void updateUserLoyaltyStatus(UpdateUserLoyaltyStatusCallback callback, String customerId, String addressId, RNUpdateLoyaltyStatus loyaltyStatus, Callback bridgeHandlerCallback) {
        Aoc2Log.d(TAG, "updateUserLoyaltyStatus with contact address " + addressId);
        sendLoyaltyStatus(callback, customerId, loyaltyStatus, bridgeHandlerCallback);
    }

    /** Loyalty enrolment of a customer with no contact address saved yet. */
    public void addUserLoyaltyStatus(UpdateUserLoyaltyStatusCallback callback, String customerId, RNUpdateLoyaltyStatus loyaltyStatus, Callback bridgeHandlerCallback) {
        sendLoyaltyStatus(callback, customerId, loyaltyStatus, bridgeHandlerCallback);
    }

    public void getUserCookies(UserCookieCallback callback, CookieBody body) {
        // As in deleteUserAddress, a non-2xx response is made into an HttpException so it reaches
        // the error callback.
        run(serviceCall.getUserCookies(body).map(response -> {
                    if (!response.isSuccessful()) throw new HttpException(response);
                    // every cookie that the session sets (dwsid, dwcustomer...), as name=value without its attributes
                    StringBuilder cookies = new StringBuilder();
                    // Cookie.parseAll reads every Set-Cookie header against the request URL, and
                    // OkHttp drops a cookie whose domain does not match that URL.
                    for (Cookie cookie : Cookie.parseAll(response.raw().request().url(), response.headers())) {
                        // The separator goes only between pairs: cookies a=1 and b=2 give "a=1;
                        // b=2", and no cookies give an empty string, which still counts as
                        // success.
                        cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                    }
                    return cookies.toString();
                }),
                callback::onUserCookieSuccess, callback::onUserCookieError, callback::onUserCookieAny);
    }

    public void getCitiesSuggestions(GetCitiesSuggestionsCallback callback, String county, Callback bridgeHandlerCallback) {
        // Only the cities list is taken from the response and passed on with the bridge callback.
        run(serviceCall.getCitiesSuggestions(county),
                response -> callback.onGetCitiesSuggestionsSuccess(bridgeHandlerCallback, response.getCities()),
                throwable -> callback.onGetCitiesSuggestionsError(bridgeHandlerCallback, throwable),
                callback::onGetCitiesSuggestionsAny);
    }

    /**
     * Wraps the form in the request body and turns the response into JSON text with the shared
     * Gson, so the callback gets a string ready for the bridge.
     */
    private void sendLoyaltyStatus(UpdateUserLoyaltyStatusCallback callback, String customerId, RNUpdateLoyaltyStatus loyaltyStatus, Callback bridgeHandlerCallback) {
        run(serviceCall.updateUserLoyaltyStatus(customerId, new RNUpdateLoyaltyStatusBody(loyaltyStatus)).map(gson::toJson),
                json -> callback.onUpdateUserLoyaltyStatusSuccess(json, bridgeHandlerCallback),
                throwable -> callback.onUpdateUserLoyaltyStatusError(throwable, bridgeHandlerCallback),
                callback::onUpdateUserLoyaltyStatusAny);
    }

    /** An HTTP failure reaches the callback as a native RnError with the raw error body. */
    private void updateUser(Observable<User> call, Callback bridgeHandlerCallback, UpdateUserInfoCallBack callBack) {
        run(call,
                user -> callBack.onUpdateUserInfoSuccessful(user, bridgeHandlerCallback),
                throwable -> {
                    // The status code comes from the HTTP response, so a 400 gives statusCode
                    // "400"; the message is null when the body cannot be read as a fault.
                    if (throwable instanceof HttpException) {
                        HttpErrorFault fault = ErrorBodyReader.getErrorFault((HttpException) throwable);
                        callBack.onUpdateUserInfoFailedWithRNError(new RnError(((HttpException) throwable).code(),
                                fault == null ? null : fault.getRawErrorString(fault), RnError.Type.NATIVE), bridgeHandlerCallback);
                    } else {
                        callBack.onUpdateUserInfoFailed(throwable);
                    }
                },
                () -> { });
    }

    /**
     * Runs the request on the io scheduler and every callback on the main thread. Success calls
     * onSuccess for each emitted item and then onAny on completion; failure logs, calls onError,
     * then onAny, so onAny runs once either way.
     */
    private <T> void run(Observable<T> call, Consumer<T> onSuccess, Consumer<Throwable> onError, Action onAny) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, throwable -> {
                    Aoc2Log.e(TAG, "onError " + throwable.getMessage());
                    onError.accept(throwable);
                    onAny.run();
                }, onAny);
    }
}
