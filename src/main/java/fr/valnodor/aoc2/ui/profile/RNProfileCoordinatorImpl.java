/*
 * Registers the account section's routes, each mapping a string key to an activity class and a
 * tracking JSON, into the registry inherited from RNBaseCoordinatorImpl, so pushes by key can be
 * resolved there. The constructor also sets the coordinator's state to "account" and gives it an
 * empty NextScreenData. pushReactNativeRoute handles the favorite store key itself and sends every
 * other key to the base class. gotoProfile is overridden with an empty body.
 */
package fr.valnodor.aoc2.ui.profile;

import android.app.Activity;

import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.ui.account.login.LoginActivity;
import fr.valnodor.aoc2.ui.accountsettings.main.RNAccountSettingsActivity;
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updatePassword.RNProfileUpdatePasswordActivity;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.loyaltyPoints.RNLoyaltyPointsActivity;
import fr.valnodor.aoc2.ui.loyaltyprogram.main.RNLoyaltyProgramActivity;
import fr.valnodor.aoc2.ui.loyaltyprogramWebView.RNLoyaltyProgramWebViewActivity;
import fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivity;
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivity;
import fr.valnodor.aoc2.ui.store.main.FromScreen;

public class RNProfileCoordinatorImpl extends RNBaseCoordinatorImpl {

    /**
     * Tracking JSON shared by every registered account screen except login, which is given its own
     * pageID.
     */
    public static final String ACCOUNT_TRACKING_PARAMS = "{\"pageID\": \"\", \"template\": \"my account\" }";
    public static String LOGIN_ACTIVITY_KEY = "account.login";
    public static String LOYALTY_PROGRAM_ACTIVITY_KEY = "account.loyaltyProgram";
    public static String PURCHASE_HISTORY_ACTIVITY_KEY = "account.history";
    public static String MY_OFFERS_ACTIVITY_KEY = "account.offers";
    public static String ACCOUNT_SETTINGS = "account.settings";
    /**
     * Private, so only code in this class can name the password route.
     */
    private static final String ACCOUNT_SETTINGS_PROFILE_PASSWORD = "account.password";
    /**
     * Never registered; pushReactNativeRoute catches this key and opens the store details screen
     * instead.
     */
    private static final String FAVORITE_STORE_KEY = "account.store";
    public static String LOYALTY_PROGRAM_WEB_VIEW_ACTIVITY_KEY = "account.loyaltyProgramWebView";
    public static String LOYALTY_POINTS_WEBVIEW_KEY = "account.gdprPointsWebView";

    public RNProfileCoordinatorImpl() {
        super();
        // Assigned after super() returns, so the state is "account" once construction ends.
        state = "account";

        ActivityParams activityParams = new ActivityParams(LoginActivity.class, "{\"pageID\": \"identification\", \"template\": \"my account\" }");
        register(LOGIN_ACTIVITY_KEY, activityParams);

        activityParams = new ActivityParams(RNLoyaltyProgramActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(LOYALTY_PROGRAM_ACTIVITY_KEY, activityParams);

        activityParams = new ActivityParams(RNAccountSettingsActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(ACCOUNT_SETTINGS, activityParams);

        activityParams = new ActivityParams(RNPurchaseHistoryActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(PURCHASE_HISTORY_ACTIVITY_KEY, activityParams);

        activityParams = new ActivityParams(RNProfileUpdatePasswordActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(ACCOUNT_SETTINGS_PROFILE_PASSWORD, activityParams);

        activityParams = new ActivityParams(MyOffersActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(MY_OFFERS_ACTIVITY_KEY, activityParams);

        activityParams = new ActivityParams(RNLoyaltyPointsActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(LOYALTY_POINTS_WEBVIEW_KEY, activityParams);

        activityParams = new ActivityParams(RNLoyaltyProgramWebViewActivity.class, ACCOUNT_TRACKING_PARAMS);
        register(LOYALTY_PROGRAM_WEB_VIEW_ACTIVITY_KEY, activityParams);


        // Starts empty; the profile view model reads it through consumeNextScreenData whenever the
        // user changes.
        nextScreenData=new NextScreenData();

    }


    @Override
    public void pushReactNativeRoute(String routeName, String screenParamsJson) {
        // The constant is the receiver of equals, so a null routeName gives false and goes to the
        // base class. Store details opens with both arguments null and FROM_RN_PROFILE as its
        // origin.
        if (FAVORITE_STORE_KEY.equals(routeName)) {
            gotoStoreDetails(null, null, FromScreen.FROM_RN_PROFILE);
        } else{
            super.pushReactNativeRoute(routeName, screenParamsJson);
        }
    }

    /**
     * Left empty, so a request to open the profile through this coordinator does nothing.
     */
    @Override
    public void gotoProfile(BaseActivityViewModel baseActivityViewModel, Activity activity) {

    }
}
