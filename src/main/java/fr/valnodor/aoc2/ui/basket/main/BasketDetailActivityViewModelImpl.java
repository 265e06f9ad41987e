/*
 * View model for the basket screen: it handles order clicks, the GDPR address lookup, resuming
 * after login, and the cart analytics event. A full-basket order with GDPR fetches the customer's
 * addresses, and both the success and failure callbacks open the loyalty GDPR screen through the
 * coordinator. Without GDPR, it asks the coordinator for login and then a redirect to the main
 * checkout screen. After a user change, if a logged-in user has pending next-screen data, it
 * refreshes the basket with itself as the callback, and onBasketSynchronized hands off to the
 * coordinator.
 */
package fr.valnodor.aoc2.ui.basket.main;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.Callback;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses;
import fr.valnodor.aoc2.data.basket.BasketRepository;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsOrderInfoUtils;

public class BasketDetailActivityViewModelImpl
        extends BaseBottomButtonActivityViewModelImpl<BasketCoordinatorImpl>
        implements BasketDetailActivityViewModel,
        BasketRepository.BasketRefreshCallBack,
        RNAccountSettingsRepository.FetchUserAddressesCallBack
{

    /**
     * Injected through the constructor and used only for the GDPR address fetch.
     */
    private final RNAccountSettingsRepository rnAccountSettingsRepository;


    public BasketDetailActivityViewModelImpl(
            Application application,
            BasketCoordinatorImpl coordinator,
            RNAccountSettingsRepository rnAccountSettingsRepository) {
        super(application, coordinator);

        this.rnAccountSettingsRepository = rnAccountSettingsRepository;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        showWaitBlack(true);
    }

    public void onOrderClickedBasketEmpty(Activity activity) {
        coordinator.onEmptyBasketOrderClicked(this, activity);
    }

    @Override
    public void onOrderClickedBasketFull(boolean goToGdpr){

        if (goToGdpr)
        {
            // The customer id comes from shared preferences. A null id goes straight to the
            // failure callback, so the GDPR screen still opens, with no address.
            String userId = aoc2SharedPreferences.getCustomerId();

            if (userId != null)
            {
                // The wait is shown only on the fetch path and is hidden in
                // onFetchingUserAddressesAny.
                showWaitBlack(true);

                // Contactability GDPR: fetch the contact address before opening the GDPR screen.
                rnAccountSettingsRepository.fetchUserAddresses(this, userId, 0, 12, null);
            }
            else onFetchingUserAddressesFailed(new Throwable("Null Customer ID"), null);
        }
        else goToLoginAndRedirectToNextScreen();
    }

    @Override
    public void onLoyaltyGdprInscriptionFinished() {
        goToLoginAndRedirectToNextScreen();
    }

    private void goToLoginAndRedirectToNextScreen()
    {
        // Passes the current login state and the main checkout screen as the target, with no extra
        // data.
        coordinator.requestLoginAndRedirectToNextScreen(
                aoc2SharedPreferences.isUserLoggedIn(), BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, null);
    }

    @Override
    protected void onUserChanged(User user) {
        super.onUserChanged(user);

        // Check possible non-null 'next screen' pending data for the case where the user needed
        // to authenticate to continue the checkout:
        NextScreenData nextScreenData = coordinator.consumeNextScreenData();

        // The basket is refreshed only when the user is logged in and a pending next screen was
        // returned. The refresh result arrives in onBasketSynchronized or onBasketError.
        if ((aoc2SharedPreferences.isUserLoggedIn()) && (nextScreenData != null))
            basketViewModel.checkRefresh(this);
    }

    //============================================================
    // 'BasketRepository.BasketRefreshCallBack':
    //============================================================

    @Override
    public void onBasketSynchronized(LocalBasket localBasket) {
        // The synchronized basket is not read here; the coordinator continues the full-basket
        // checkout.
        coordinator.onFullBasketOrderClicked();
    }

    @Override
    public void onBasketError(HttpErrorFault httpErrorFault) {
        // The fault's string form is shown as the toast text.
        showToast(httpErrorFault.toString());
    }

    @Override
    public void onBasketError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onBasketAny() {

    }


    //============================================================
    // 'RNAccountSettingsRepository.FetchUserAddressesCallBack':
    //============================================================

    @Override
    public void onFetchingUserAddressesAny() {
        showWaitBlack(false);
    }

    @Override
    public void onFetchingUserAddressesSuccessful(UserAddresses userAddresses, Callback bridgeHandlerCallback) {
        RNUserAddress rnUserAddress = userAddresses.getContactAddress();

        coordinator.goToLoyaltyProgramGdprScreen(rnUserAddress);
    }

    @Override
    public void onFetchingUserAddressesFailed(Throwable throwable, Callback bridgeHandlerCallback) {
        // A failed fetch still opens the GDPR screen, with a null address, so the checkout is not
        // blocked.
        coordinator.goToLoyaltyProgramGdprScreen(null);
    }


    //============================================================


    public void processCartStepFBSEvent ()
    {
        // The event map is shared, so it is cleared to drop keys from an earlier event. The
        // product count is the size of the remote variant id list. The remote basket must be
        // available, which the activity ensures by calling this only for a non-null basket.
        fbaEventsMap.clear();
        fbaEventsMap.put("basket_id", basketViewModel.getBasketId());
        fbaEventsMap.put("basket_amount", basketViewModel.getRemoteBasket().getOrder_total());
        fbaEventsMap.put("basket_products", basketViewModel.getRemoteBasketVariantIdsList().size());
        fbaEventsMap.put("basket_brands", AnalyticsOrderInfoUtils.getBasketBrands(basketViewModel.getRemoteBasket()));
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "cart_step", fbaEventsMap));
    }
}
