/*
 * Drives the React Native account screen and turns its push requests into native navigation
 * through the profile coordinator. Some routes first go through
 * requestLoginAndRedirectToNextScreen with the current login state. The booking browser link gets
 * the user's details added to its URL, and the GDPR route first fetches the customer's addresses.
 * Actions from the bridge log the user out or show and hide the tab bar. The class is also the
 * callback for the address fetch and the logout call. The routeName field and the inherited
 * bridgeHandler carry state from each request to those callbacks.
 */
package fr.valnodor.aoc2.ui.profile.main;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.model.authentication.AuthGuestResponse;
import fr.valnodor.aoc2.data.myOffers.remote.RNEventEmitterData;
import fr.valnodor.aoc2.data.network.authentication.AuthRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.data.stores.local.BooxieClientData;
import fr.valnodor.aoc2.data.stores.local.ClientData;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.activity.RNBaseBottomNavigationActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton;
import fr.valnodor.aoc2.ui.base.activity.ShowNavBar;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl;
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class RNProfileActivityViewModelImpl extends RNBaseBottomNavigationActivityViewModelImpl<RNProfileCoordinatorImpl> implements RNProfileActivityViewModel,
 RNAccountSettingsRepository.FetchUserAddressesCallBack,AuthRepository.LogoutUserCallBack {
    private static final String TAG = RNProfileActivityViewModelImpl.class.getSimpleName();
    private final UserViewModelImpl userViewModel;
    private User user;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    private final RNAccountSettingsRepository rnAccountSettingsRepository;
    private final AuthRepository authRepository;
    /**
     * Set to true or false by the SHOW_TABBAR and HIDE_TABBAR actions; postValue lets a thread
     * other than the main thread set it.
     */
    MutableLiveData<Boolean> showNavBar = new MutableLiveData<>();
    /**
     * Holds the GDPR route from the address request until onFetchingUserAddressesSuccessful pushes
     * it. A second GDPR push before that callback overwrites it.
     */
    private String routeName;

    public RNProfileActivityViewModelImpl(Application application, RNProfileCoordinatorImpl coordinator, SettingsConfigurationRepository settingsConfigurationRepository, SiteConfigurationRepository siteConfigurationRepository, UserViewModelImpl userViewModel, Aoc2SharedPreferences aoc2SharedPreferences, RNAccountSettingsRepository rnAccountSettingsRepository, AuthRepository authRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.userViewModel = userViewModel;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.rnAccountSettingsRepository = rnAccountSettingsRepository;
        this.authRepository=authRepository;
    }

    @Override
    public void push(String routeName, String paramsJSONStr, Callback bridgeHandler) {
        Gson gson = new Gson();
        // Stored before any branch runs, so each handler below and each later callback sees the
        // caller's bridge callback.
        this.bridgeHandler = bridgeHandler;
        // Outside the Middle East markets, account settings needs a login and is passed no params.
        // In those markets it is pushed directly with the caller's params.
        if (RNProfileCoordinatorImpl.ACCOUNT_SETTINGS.equals(routeName)) {
            if(!MarketConfig.isMiddleEastMarket()) {
                coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), routeName, null);
            }else {
                coordinator.pushReactNativeRoute(routeName,paramsJSONStr);
            }
        } else if (RNProfileCoordinatorImpl.LOGIN_ACTIVITY_KEY.equals(routeName)) {
            coordinator.pushReactNativeRoute(routeName,paramsJSONStr);
        } else if (RNProfileCoordinatorImpl.LOYALTY_PROGRAM_ACTIVITY_KEY.equals(routeName)) {
            coordinator.pushReactNativeRoute(routeName,paramsJSONStr);

        } else if (RNCheckoutCoordinatorImpl.INTERNAL_BROWSER_KEY.equals(routeName)) {
            // Parsed before the PDF check; the PDF branch hands the raw JSON to the base class and
            // ignores this object.
            InternalBrowserData internalBrowserData = gson.fromJson(paramsJSONStr, InternalBrowserData.class);

            if (isRedirectionToPdfFile(routeName, paramsJSONStr)) {
                super.push(routeName, paramsJSONStr, bridgeHandler);
            }else {
                // Only the "booking" type gets the user data added and goes through
                // goToBookingScreen; every other type is pushed with the re-serialized data.
                if ("booking".equals(internalBrowserData.getType())) {
                    User user = userViewModel.getUser();
                    String dataToEncode = "";

                    if (user != null) {
                        ClientData clientData = new ClientData(user.getEmail(), user.getFirstName(), user.getLastName(), user.getPhoneMobile());

                        String userDataJson = gson.toJson(new BooxieClientData(clientData));
                        // Adds the user's email, names and mobile phone as Base64 JSON in a "user"
                        // query parameter. The Base64 value has no line breaks and is URL-encoded
                        // before it is appended.
                        dataToEncode = "?user=" + Uri.encode(Base64.encodeToString(userDataJson.getBytes(), Base64.NO_WRAP));

                    }
                    // dataToEncode stays empty when there is no user, so the URL is left
                    // unchanged. For example, a URL ending in /book becomes /book?user= followed
                    // by the encoded JSON.
                    internalBrowserData.setUrl(internalBrowserData.getUrl()+dataToEncode);
                    coordinator.goToBookingScreen(aoc2SharedPreferences.isUserLoggedIn(),gson.toJson(internalBrowserData));
                } else {
                    coordinator.pushReactNativeRoute(routeName, gson.toJson(internalBrowserData));
                }
            }
        } else if (RNProfileCoordinatorImpl.PURCHASE_HISTORY_ACTIVITY_KEY.equals(routeName)) {
            // Purchase history and the communications settings both pass through the login check
            // with the caller's params kept.
            coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), routeName, paramsJSONStr);
        } else if (RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_COMMUNICATIONS.equals(routeName)) {
            coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), routeName, paramsJSONStr);
        } else if (RNProfileCoordinatorImpl.RN_ACCOUNT_GDPR_KEY.equals(routeName)) {
            // Shows the wait overlay. onFetchingUserAddressesAny hides it after a fetch, and the
            // else branch hides it when no fetch is made.
            showWaitBlack(true);
            String customerId = aoc2SharedPreferences.getCustomerId();
            if (customerId != null) {
                this.routeName=routeName;
                // The current route is saved first, so the success callback knows which screen to
                // push.
                rnAccountSettingsRepository.fetchUserAddresses(this,customerId,0,12,bridgeHandler);
            }else{
                showWaitBlack(false);
                // With no customer ID no request is sent. The failure handler is called directly,
                // so the user sees the same toast as for a failed fetch.
                onFetchingUserAddressesFailed(new Throwable("Null Customer ID"),bridgeHandler);
            }

        } else if (AppCoordinatorImpl.RN_WISH_LIST_ACTIVITY_KEY.equals(routeName)) {
            // The caller's params are dropped and replaced with a serialized ShowNavBar(false), so
            // the wish list opens without the tab bar.
            ShowNavBar showNavBarObj = new ShowNavBar(false);
            String jsonParam = gson.toJson(showNavBarObj);

            coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), routeName, jsonParam);
        } else if ("account.cookies".equals(routeName)) {
            coordinator.gotoCookieBanner(this,false);
        } else {
            // Any route not matched above is forwarded unchanged to the coordinator.
            coordinator.pushReactNativeRoute(routeName, paramsJSONStr);
        }

    }

    @Override
    public void onViewReady(String params) {
        // Reads the user before setRNViewBundle, because getRNData puts this field in the screen's
        // initial data. It is null if the LiveData holds no value yet.
        this.user = userViewModel.getObservableUser().getValue();
        setRNViewBundle();
        trackFbaTreeStructureInfo(new AccountScreenData(TreeStructure.MyAccount, null,null,null));
    }

    @Override
    public void performAction(String actionName, String paramsJsonStr, Callback bridgeHandler) {
        this.bridgeHandler=bridgeHandler;
        if (actionName.equals(RNActionNames.ACCOUNT_LOGOUT.getActionName())) {
            Aoc2Log.d(TAG, "in perform action -- ACCOUNT_LOGOUT");
            authRepository.logoutUser(this,bridgeHandler);
            // The offers count is set to 0 and sent to React Native right away, before the logout
            // result arrives.
            aoc2SharedPreferences.setOffersCount(0);
            ReactNativeInstanceManagerSingleton.Companion.getInstance().emitReactEvent(new RNEventEmitterData("setOffersCount",0));
        }else if (actionName.equals(RNActionNames.SHOW_TABBAR.getActionName())) {
            // Action names not matched here are ignored.
            showNavBar.postValue(true);
        }else if (actionName.equals(RNActionNames.HIDE_TABBAR.getActionName())) {
            showNavBar.postValue(false);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back goes to the home card through the coordinator.
        coordinator.gotoHomeCard(this,false);
    }

    @Override
    protected String getRNScreenName() {
        return "account.main";
    }

    @Override
    protected Object getRNData() {
        Map<String, Object> map = new HashMap<>();
        // Sent under "customer"; the value is null until onViewReady has read a user.
        map.put("customer", user);
        return map;
    }

    @Override
    protected void onUserChanged(User user) {
        super.onUserChanged(user);
        // Read on every user change. The saved route and params are pushed only when the user is
        // now logged in and a NextScreenData is present.
        NextScreenData nextScreenData=coordinator.consumeNextScreenData();
        if(aoc2SharedPreferences.isUserLoggedIn() && nextScreenData!=null){
            coordinator.pushReactNativeRoute(nextScreenData.getName(),nextScreenData.getParams());
        }
    }

    @Override
    public void onFetchingUserAddressesAny() {
        // Hides the wait overlay shown by the GDPR branch of push.
        showWaitBlack(false);
    }

    @Override
    public void onFetchingUserAddressesSuccessful(UserAddresses data,Callback bridgeHandler) {
        Gson gson=new Gson();
        RNUserAddressData rnUserAddressData=new RNUserAddressData();
        rnUserAddressData.setScope("my_account");
        // When getData() is null only the scope is sent. Otherwise the contact address is
        // serialized to a JSON string and nested as a string inside the outer JSON.
        if(data.getData()!=null) {
            Object address=data.getContactAddress();
            rnUserAddressData.setAddress(gson.toJson(address));
        }
        // Pushes the route saved by push, not one passed to this callback.
        coordinator.pushReactNativeRoute(routeName,gson.toJson(rnUserAddressData));

    }

    @Override
    public void onFetchingUserAddressesFailed(Throwable throwable,Callback bridgeHandler) {
        Aoc2Log.e(TAG,throwable.getMessage());
        // The bridge callback is not invoked here; the user only sees the toast.
        showToast("Failed Fetching User Addresses");
    }

    @Override
    public void onLogoutUserCompleted() {
        Aoc2Log.d(TAG,"ACCOUNT_LOGOUT, onComplete");
        // Clears the local user and wish list and resets the custom user ID. It then gives the
        // base class the stored offers count, which the logout action set to 0, and refreshes the
        // basket through a Koin lookup.
        userViewModel.clearUserAndWishlist();
        userViewModel.resetCustomUserId();
        super.updateOffersCount(aoc2SharedPreferences.getOffersCount());
        KoinJavaComponent.<BasketViewModelImpl>inject(BasketViewModelImpl.class).getValue().refreshBasketAfterLogout();
    }

    @Override
    public void onLogoutUserSuccessful(AuthGuestResponse authGuestResponse, Callback bridgeHandler) {
        Aoc2Log.d(TAG,"ACCOUNT_LOGOUT, onNext - all success = "+authGuestResponse);
        Gson gson = new Gson();
        // The result goes to React Native as JSON only when a bridge callback was given.
        if (bridgeHandler != null) {
            bridgeHandler.invoke(gson.toJson(authGuestResponse));
        }
    }

    @Override
    public void onLogoutUserFailed(Throwable throwable, Callback bridgeHandler) {
        // A failed logout is only logged. The user data is not cleared here, and React Native gets
        // no reply.
        Aoc2Log.d(TAG,"ACCOUNT_LOGOUT, onError, trying to logout:"+throwable.getMessage());
    }
}
