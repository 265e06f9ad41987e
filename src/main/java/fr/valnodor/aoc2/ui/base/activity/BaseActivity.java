/*
 * Base class for the app's activities. It ties a subclass-supplied view model and its coordinator
 * to the screen. onCreate injects shared services through Koin, reads the uid, data and
 * tracking-JSON extras, and registers a local close-app receiver. Subclasses assign viewModel,
 * then call bindCoordinator and setObservers; from then on LiveData emissions drive navigation,
 * dialogs, toasts, progress overlays, Batch push and analytics sent to Firebase or AppsFlyer when
 * stored consent allows. bindCoordinator turns each emission of the coordinator's shared
 * activityParams into a new activity, carrying the same extra keys that onCreate reads back.
 * Lifecycle callbacks forward resume, pause and finish to the view model with this activity's uid.
 */
package fr.valnodor.aoc2.ui.base.activity;

import static org.koin.java.KoinJavaComponent.inject;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ViewPumpAppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.capgemini.permissionmanager.PermissionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jakewharton.processphoenix.ProcessPhoenix;

import dev.b3nedikt.restring.Restring;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.network.NetworkStateViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.Dialog;
import fr.valnodor.aoc2.ui.base.coordinator.BaseAction;
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.MemoryUtils;
import fr.valnodor.aoc2.utils.batch.BatchUtilsKt;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsEnvironmentInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsUserInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.AnalyticsTreeStructureInfoUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.ScreenData;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.aviran.cookiebar2.CookieBar;

public abstract class BaseActivity<VM extends BaseActivityViewModelImpl<? extends BaseCoordinatorImpl>> extends AppCompatActivity implements BaseFragment.OnBaseFragmentListener, ComponentCallbacks2, ActivityWithWishList {

    /**
     * Extra keys written by bindCoordinator and read back in onCreate of the started activity, so
     * both sides must use these constants.
     */
    public static final String UID_KEY = "key:uid";
    public static final String DATA_KEY = "key:data";
    public static final String TRACKING_PARAMS_KEY = "key:tracking_params_id";
    private static final String TAG = "BaseActivity";

    protected static int homeTaskID = -1;
    public VM viewModel;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Keeps only the simple class name for logging: "class fr.valnodor.aoc2.ui.home.HomeActivity"
     * splits on dots and yields "HomeActivity"; a nested class such as "a.Outer$Inner" yields
     * "Outer$Inner".
     */
    protected String tag = (getClass()).toString().split("\\.")[(getClass()).toString().split("\\.").length - 1];
    protected boolean isLauncher = false;
    protected String params = null;
    protected boolean isInAppMessagesLockedOnScreen = false;
    /**
     * Updated by the observer registered in setObservers; it picks which layout showNoNetworkSnack
     * inflates.
     */
    protected boolean isAllConfigLoaded = false;
    protected TrackingParams trackingParams = null;
    protected AppCompatDelegate appCompatDelegate = null;

    protected NetworkStateViewModel networkStateViewModel;
    protected Aoc2SharedPreferences aoc2SharedPreferences;
    private FirebaseAnalytics firebaseAnalyticsInstance;
    protected UserViewModelImpl userViewModel;

    /**
     * Guards both registering and unregistering the close-app receiver, so activityFinishing can
     * run from both onPause and onDestroy without unregistering the receiver twice.
     */
    private boolean isCloseAppReceiverRegistered = false;
    /**
     * Set by bindCoordinator; onResume only logs a warning when it is still false.
     */
    private boolean boundWithCoordinator = false;
    /**
     * Read from the UID_KEY extra, defaulting to 0, and passed to the view model and coordinator
     * when this activity finishes.
     */
    private int uid = 0;
    protected WishListViewModelImpl wishListViewModel;
    protected PermissionManager permissionManager;

    @Override
    public AppCompatDelegate getDelegate() {
        // Built lazily and cached, so every later call returns the same wrapped delegate instead
        // of wrapping super's delegate again.
        if (appCompatDelegate == null) {
            //ViewPump integration to allow dynamic update of application translations
            appCompatDelegate = new  ViewPumpAppCompatDelegate(super.getDelegate(), this, Restring::wrapContext);
        }

        return appCompatDelegate;
    }

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // In the ProcessPhoenix restart process the method returns before super.onCreate and
        // before any field is set, so none of the setup below happens there.
        if (ProcessPhoenix.isPhoenixProcess(getApplicationContext())) {
            return; //leave the process silently
        }
        super.onCreate(savedInstanceState);
        Aoc2Log.d(tag, "In onCreate ");

        // Both services must be injected before the branch below, because later callbacks and
        // observers read them.
        networkStateViewModel = (NetworkStateViewModel) inject(NetworkStateViewModel.class).getValue();
        aoc2SharedPreferences = (Aoc2SharedPreferences) inject(Aoc2SharedPreferences.class).getValue();

        // A non-null bundle means the system recreated this activity; onPermissionRevoked finishes
        // it and exits the process, so the rest of onCreate does not run in that case.
        if (savedInstanceState != null) {
            // Activity destroyed in background. We need to close the app
            // as application was destroyed
            onPermissionRevoked();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                uid = intent.getIntExtra(UID_KEY, 0);
                params = intent.getStringExtra(DATA_KEY);

                // When the extra is absent, Gson returns null for a null string, so trackingParams
                // stays null and setObservers skips the navigation tracking.
                trackingParams = new Gson().fromJson(intent.getStringExtra(TRACKING_PARAMS_KEY), TrackingParams.class);
            }

            // Register for close from app receiver
            registerCloseAppBroadcastReceiver();
        }

        // User
        userViewModel = (UserViewModelImpl) inject(UserViewModelImpl.class).getValue();

        // Must be assigned before any observer can call enableAnalyticsDataCollection or
        // sendFBAEvents, which is why setObservers is meant to run after onCreate.
        firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(this);

        this.trackFbaEnvironmentInfo();
        // Passing true makes Batch hold push messages while a screen is in front;
        // isInAppMessagesLockedOnScreen is not touched here.
        BatchUtilsKt.lockPushNotificationOnScreen(true);
    }

    protected void enableAnalyticsDataCollection(boolean enabled) {
        firebaseAnalyticsInstance.setAnalyticsCollectionEnabled(enabled);
    }

    /**
     * true starts AppsFlyer tracking for this context and false stops it; driven by the view
     * model's enableAppsFlyer LiveData.
     */
    protected void enableAppsFlyer(boolean enabled) {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        if (enabled) {
            appsFlyerLib.start(this);
        } else {
            appsFlyerLib.stop(true, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Batch.onStart runs after super.onStart and Batch.onStop before super.onStop, so the
        // Batch calls sit inside the framework's start/stop pair.
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        // The two most severe levels clear Glide's memory without conditions, while UI_HIDDEN
        // clears it only when memory is low; every other level is ignored.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_COMPLETE:
                MemoryUtils.clearGlideMemory(this);
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                MemoryUtils.clearGlideIfLowMemory(this);
                break;
            default:
                break;
        }

    }

    /**
     * Needs viewModel assigned and onCreate finished, because the observers below use viewModel,
     * networkStateViewModel and firebaseAnalyticsInstance. Every observer is tied to this
     * activity's lifecycle, so LiveData stops delivering after destroy.
     */
    protected void setObservers() {

        // A page id equal to "" counts as "no page", so no realtime navigation event is sent for
        // it.
        if (trackingParams != null && !trackingParams.getPageID().equals("")) {
            trackRealtimeNavigationEvent(trackingParams);
        }

        observeNetworkConnexion();

        // Location
        observeLocation();

        if (viewModel.networkStateViewModel != null) {
            // Only registered when the view model got a NetworkStateViewModel; otherwise
            // isAllConfigLoaded keeps its initial false.
            viewModel.networkStateViewModel.isAllConfigLoaded().observe(this, isAllLoaded -> isAllConfigLoaded = isAllLoaded);
        }

        viewModel.killApplication.observe(this, killApplication -> {
            if (killApplication) {
                // Goes out as a local broadcast, so every BaseActivity whose close-app receiver is
                // registered, this one included, runs onCloseApplicationCalled.
                sendKillBroadcast(this);
            }
        });

        viewModel.deepLinkToBroadCast.observe(this, deepLinkToBroadcast -> {
            if (deepLinkToBroadcast != null) {
                sendDeepLinkBroadCast(deepLinkToBroadcast);
            }
        });

        viewModel.fbaEvents.observe(this, this::sendFBAEvents);
        viewModel.enableFirebaseAnalyticsDataCollection.observe(this, this::enableAnalyticsDataCollection);
        viewModel.enableAppsFlyer.observe(this, this::enableAppsFlyer);
        viewModel.trackTreeStructure.observe(this, this::trackFbaTreeStructureInfo);

        // Other
        viewModel.showWaitBlack.observe(this, this::showWaitBlack);

        viewModel.showWaitWhite.observe(this, this::showWaitWhite);

        viewModel.showKeyBoard.observe(this, this::showKeyboard);

        viewModel.finishActivity.observe(this, this::onFinishRequested);

        viewModel.observableSpecificAction.observe(this, this::handleSpecificAction);

        viewModel.observableShowNoNetworkDialog.observe(this, type -> viewModel.showNoNetworkDialog(type));

        viewModel.textToShow.observe(this, text -> {
            if (text != null) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.goToExternalBrowserUrl.observe(this, this::goToWebSite);

        viewModel.enableBatch.observe(this, enable -> {
            BatchUtilsKt.enableBatch(this, enable);

            // The permission is requested only when Batch is enabled, notifications are currently
            // blocked, and the device runs API 33 (TIRAMISU) or later, where notification
            // permission is a runtime permission.
            if (enable && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Batch.Push.requestNotificationPermission(getApplicationContext());
                }
            }
        });

        // We must set this last so we know for sure that the inherited class has the opporunity to
        // set up its observers first.
        setShowDialogObserver(this);
    }

    /**
     * Function for sharing deepLink data between activity and fragment
     * @param deepLink
     */
    protected void sendDeepLinkBroadCast(String deepLink){
        // Local broadcast within this process only; receivers must filter on the "DEEP_LINK"
        // action and read "key:deepLinkToBroadcast".
        Intent intent = new Intent("DEEP_LINK");
        intent.putExtra("key:deepLinkToBroadcast", deepLink);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void onBasketEmptyAfterDelete(boolean sendCartTracking) {
        if (sendCartTracking) {
            BatchUtilsKt.trackEmptyCartEvent();
        }
    }

    /**
     * Sends one event to Firebase or to AppsFlyer depending on getFrom(); other sources are
     * dropped.
     */
    protected void sendFBAEvents(FBAEvents fbaEvents) {

        switch (fbaEvents.getFrom()) {
            case FIREBASE:
                Bundle customParamsBundle = new Bundle();
                // fillUserInfo and setEnvironmentCountry write into the event's own map, so those
                // entries are added even when consent later blocks logging.
                String fbaUserID = TrackingEventsUtils.getFbaUserID(aoc2SharedPreferences);

                AnalyticsUserInfoUtils.fillUserInfo(fbaEvents.getFbaEventsMap(), aoc2SharedPreferences);
                AnalyticsUserInfoUtils.setEnvironmentCountry(fbaEvents.getFbaEventsMap());

                // Only String, Integer and Double values go into the bundle; a Long or Boolean
                // value, for example, is silently skipped.
                for (Map.Entry<String, Object> entry : fbaEvents.getFbaEventsMap().entrySet()) {

                    if (entry.getValue() instanceof String) {
                        customParamsBundle.putString(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        customParamsBundle.putInt(entry.getKey(), (Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        customParamsBundle.putDouble(entry.getKey(), (Double) entry.getValue());
                    }
                }

                // Logging to Firebase, including the user id and the user_logged property, happens
                // only when the stored Firebase analytics consent flag is true.
                if (aoc2SharedPreferences.getFirebaseAnalyticsCookies()) {

                    firebaseAnalyticsInstance.setUserProperty(fbaUserID, null);
                    firebaseAnalyticsInstance.setUserProperty("user_logged", AnalyticsUserInfoUtils.getUserLogged(aoc2SharedPreferences.isUserLoggedIn()));
                    firebaseAnalyticsInstance.setUserId(fbaUserID);

                    firebaseAnalyticsInstance.logEvent(fbaEvents.getMainEventName(), customParamsBundle);
                }
                break;

            case APPSFLYER:
                // AppsFlyer gets the raw event map unchanged, without the user-info fill done for
                // Firebase, and only when its own consent flag is true.
                if (aoc2SharedPreferences.getAppsFlyerAnalyticsCookies()) {
                    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), fbaEvents.getMainEventName(), fbaEvents.getFbaEventsMap());
                }
                break;

            default:
                break;
        }
    }

    protected void handleSpecificAction(BaseAction specificAction) {
        viewModel.handleSpecificAction(specificAction);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; null emissions are ignored.
     */
    private void goToWebSite(String url) {
        if (url != null) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    /**
     * @return WishListViewModelImpl
     */
    @Override
    public WishListViewModel getWishListViewModel() {
        return wishListViewModel;
    }

    @Override
    public void onWishListChanged(WishListVariantChangeData wishListVariantChangeData) {

    }

    private void observeNetworkConnexion() {

        // Each emission calls the on/off hook first and then reports the status to the view model,
        // so subclasses that override the hooks see the new state before the view model does.
        networkStateViewModel.getConnectionLiveData().observe(
                this,
                connectionModel -> {
                    if (connectionModel.getIsConnected()) {
                        onConnectionTurnedOn();
                    } else {
                        onConnectionTurnedOff();
                    }
                    viewModel.setNetworkStatus(connectionModel.getIsConnected());
                }
        );
    }

    protected void observeLocation() {

        networkStateViewModel.getLocationLiveData().observe(
                this,
                locationModel -> {
                    if (locationModel.getIsEnabled()) {
                        onLocationEnabled();
                    } else {
                        onLocationDisabled();
                    }
                }
        );
    }

    private void onLocationEnabled() {
        //todo
    }

    private void onLocationDisabled() {
        //todo
    }

    /**
     * Use this to turn an alert display from observable data mechanism
     *
     * @param context The calling context
     */
    protected void setShowDialogObserver(Context context) {

        // Each emission gets a builder of its own, so no title or button of an earlier dialog
        // remains on a later one.
        androidx.lifecycle.Observer<Dialog> o = new androidx.lifecycle.Observer<Dialog>() {

            @Override
            public void onChanged(Dialog dialogContent) {

                // A new builder per emission, themed with Aoc2DialogTheme and built on the given
                // context.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Aoc2DialogTheme);

                // Title
                if (dialogContent.getTitleRes() > 0) {
                    // Resource id 0 or below means "no title"; the same check applies to the
                    // message resource below.
                    alertDialogBuilder.setTitle(getString(dialogContent.getTitleRes()));
                }

                // Message
                if (dialogContent.getMessageString() != null) {
                    alertDialogBuilder.setMessage(dialogContent.getMessageString());
                }

                // When both a message string and a message resource are set, this call runs
                // second, so the resource text replaces the string.
                if (dialogContent.getMessageRes() > 0) {
                    alertDialogBuilder.setMessage(dialogContent.getMessageRes());
                }

                // Buttons (bit flags: 1 positive, 2 neutral, 4 negative)
                if ((dialogContent.getShowButtons() & 1) != 0) {
                    alertDialogBuilder.setPositiveButton(getString(dialogContent.getPositiveButtonRes()),
                            (dialog, which) ->

                                    // on positive_button pressed

                                    viewModel.onDialogPositive(dialogContent.getPayload()));
                }

                if ((dialogContent.getShowButtons() & 2) != 0) {
                    alertDialogBuilder.setNeutralButton(getString(dialogContent.getNeutralButtonRes()),
                            (dialog, which) ->

                                    // on neutral_button pressed

                                    viewModel.onDialogNeutral(dialogContent.getPayload()));
                }

                if ((dialogContent.getShowButtons() & 4) != 0) {
                    alertDialogBuilder.setNegativeButton(getString(dialogContent.getNegativeButtonRes()),
                            (dialog, which) ->

                                    //on negative_button pressed

                                    viewModel.onDialogNegative(dialogContent.getPayload()));
                }
                // Not cancelable, so back or an outside tap cannot close the dialog; only a button
                // can, and with showButtons 0 no button is shown.
                alertDialogBuilder.setCancelable(false)
                        .create()
                        .show();
            }
        };

        // Registered on the view model's dialog LiveData with this activity as owner, so every
        // emission shows a new dialog.
        viewModel.dialog.observe(this, o);
    }

    /**
     * Call after super.onCreate, since it copies userViewModel, which onCreate injects, into the
     * given view model.
     */
    protected void bindCoordinator(VM viewModel) {

        boundWithCoordinator = true;

        // activityParams is static on BaseCoordinatorImpl and shared by all activities; every
        // bound activity that is started observes it and launches the requested screen.
        BaseCoordinatorImpl.activityParams.observe(this, activityParams -> {
            Intent activityIntent = new Intent(BaseActivity.this, activityParams.getActivity());

            String data = activityParams.getParams();
            String tracking_params = activityParams.getTrackingParams();
            int flag = activityParams.getFlags();

            Bundle bundle = new Bundle();
            // Set UID
            bundle.putInt(UID_KEY, activityParams.uid);
            if (data != null) bundle.putString(DATA_KEY, data);
            if (tracking_params != null) bundle.putString(TRACKING_PARAMS_KEY, tracking_params);
            activityIntent.putExtras(bundle);
            // setFlags replaces any flags on the intent; 0 leaves the defaults.
            if (flag != 0) activityIntent.setFlags(flag);

            int requestCode = activityParams.getForRequestCode();

            // A negative request code means a plain start; 0 or above uses startActivityForResult,
            // so the result comes back to onActivityResult here.
            if (requestCode < 0) {
                startActivity(activityIntent);
            } else {
                startActivityForResult(activityIntent, requestCode);
            }

            // Zero for both animation resources removes the transition animation.
            overridePendingTransition(0, 0);

        });

        // VM
        viewModel.lifeCycleOwner = this;
        viewModel.userViewModel = userViewModel;
    }

    //BL region : Fba Environment Info
    private void trackFbaEnvironmentInfo() {
        // Sends the environment event map for the whole application; called once per onCreate.
        AnalyticsEnvironmentInfoUtils.sendFbaEnvironmentInfoEventMap(this.getApplication());
    }
    //EL region

    protected void viewReady() {
        viewModel.onViewReady();
    }

    protected void viewReady(@Nullable String data) {
        viewModel.onViewReady(data);
    }

    /**
     * Both this overload and the String one take one reference type, so a bare null argument is
     * ambiguous and must be cast.
     */
    protected void viewReady(@Nullable Context context) {
        viewModel.onViewReady(context);
    }

    protected void viewReady(Context context, @Nullable String data) {
        viewModel.onViewReady(context, data);
    }

    //BL region:  Fba Tree Structure Info
    protected void trackFbaTreeStructureInfo(ScreenData screenData) {
        AnalyticsTreeStructureInfoUtils.sendFbaTreeStructureInfoEventMap(this.getApplication(), screenData);
    }
    //EL region

    @Override
    public void onResume() {
        super.onResume();

        // Only a log: the code continues, and screens it would start through the coordinator's
        // activityParams are never launched.
        if (!boundWithCoordinator) {
            Aoc2Log.w(TAG, "coordinator not bound to " + getClass() + ". Are you missing a call to bindCoordinator?");
        }

        // This call should be done when you reach the top of the hierarchy
        viewModel.onResume();
        // This call does nothing if they are already added, which is OK here.
        viewModel.addAllMediators();

        // When we resume in any activity, we must check if the location permission has been changed externally,
        // eg user changed it in settings app, since last time we were here
        trackLocationPermissionChanged(false);
    }

    /**
     * Creates permissionManager on first use; isLocationPermissionGranted depends on it, so that
     * method must not run before the first onResume or an explicit call here.
     */
    protected void trackLocationPermissionChanged(boolean track) {
        if (permissionManager == null) {
            permissionManager = new PermissionManager.Builder(this).build();
        }

        Aoc2SharedPreferences aoc2SharedPreferences = (Aoc2SharedPreferences) inject(Aoc2SharedPreferences.class).getValue();
        int previousStatus = aoc2SharedPreferences.getGeolocationPermissionStatus();
        int currentStatus = permissionManager.getLocationPermissionStatus(isLocationPermissionGranted());
        // Writes the current status when it differs from the stored one, or always when track is
        // true; e.g. stored granted and now denied leads to a write of the denied status.
        if (track || (previousStatus != currentStatus)) {

            aoc2SharedPreferences.setGeolocationPermissionStatus(currentStatus);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call should be done when you leaver the top of the hierarchy
        viewModel.onPause();
        // This call removes all mediator sources, except of those that are defined as "never removed"
        viewModel.removeAllMediators();
        //Take it easy with clearing memory if device does not need it and ends up not having surpluses
        MemoryUtils.clearGlideIfLowMemory(this);

        // finishing and activityFinishing also run in onDestroy, so a finishing activity gets them
        // twice; the receiver flag makes the second unregister a no-op.
        if (isFinishing()) {
            // This call should be done only when you are actually going to finish this activity
            viewModel.finishing(uid);
            activityFinishing();
        }
    }

    protected void activityFinishing() {
        unregisterCloseAppBroadcastReceiver();
    }

    @Override
    public void onBackPressed() {
        viewModel.onBackPressed();
    }

    public VM getActivityViewModel() {
        return viewModel;
    }

    /**
     * Connected hides the persistent bar, disconnected shows it.
     */
    protected void onConnectionTurnedOn() {
        showNoNetworkSnack(true);
    }

    protected void onConnectionTurnedOff() {
        showNoNetworkSnack(false);
    }

    protected void showNoNetworkSnack(boolean isConnected) {
        if (!isConnected) {
            // The bar is not dismissed automatically or by swipe, so it stays until
            // showNoNetworkSnack(true) calls dismiss. Before all config is loaded it uses the
            // initial layout.
            CookieBar.build(this)
                    .setCustomView(isAllConfigLoaded ? R.layout.custom_cookie : R.layout.custom_cookie_initial)
                    .setCustomViewInitializer(view -> {
                    })
                    .setEnableAutoDismiss(false)
                    .setSwipeToDismiss(false)
                    .setCookiePosition(Gravity.TOP)
                    .show();
        } else {
            CookieBar.dismiss(this);
        }
    }

    /**
     * Matches the single action that finishActivityBroadcastReceiver accepts.
     */
    protected void sendKillBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("close_application"));
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);

        super.onDestroy();
        Aoc2Log.d(TAG, "In onDestroy");
        // Runs whether or not onPause already did it, so the view model must accept finishing for
        // the same uid more than once.
        viewModel.finishing(uid);
        activityFinishing();

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(finishActivityBroadcastReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Batch sees the new intent first; getIntent() still returns the launch intent, because
        // setIntent is not called here.
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    // BaseFragment.OnBaseFragmentListener
    @Override
    public void showWaitFromFragment(boolean show) {
        // Fragments reuse the activity's black progress overlay rather than the white one.
        showWaitBlack(show);
    }

    // BaseFragment.OnBaseFragmentListener
    @Override
    public void showKeyboardFromFragment(boolean show) {
        showKeyboard(show);
    }

    // BaseFragment.OnBaseFragmentListener
    @Override
    public void showToastFromFragment(String string) {
        if (string != null) {
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void broadCastDeepLinkFromFragment(@Nullable String deepLinkToBroadCast) {
        // Goes through the view model, whose deepLinkToBroadCast LiveData then feeds
        // sendDeepLinkBroadCast in this activity.
        viewModel.broadCastDeepLink(deepLinkToBroadCast);
    }

    @Override
    public void sendFBAEventsFromFragment(FBAEvents fbaEvents) {
        sendFBAEvents(fbaEvents);
    }

    protected void showWaitBlack(boolean show) {

        LinearLayout ll = findViewById(R.id.ll_black_progress_bar_container);

        // Asking to show without the included container only logs an error; hiding without it only
        // logs at debug level.
        if (show && ll == null)
            Aoc2Log.e(tag, "layout in " + getClass() + " is missing \"include @layout/ll_black_progress_bar_container\"");
        else if (ll != null) {
            ll.setVisibility(show ? View.VISIBLE : View.GONE);
            Aoc2Log.d(tag, "showWaitBlack ll != null " + show);
        } else {
            Aoc2Log.d(tag, "showWaitBlack else false");
        }
    }

    protected void showWaitWhite(boolean show) {

        Aoc2Log.d(tag, "showWaitWhite " + show);
        // Same lookup as showWaitBlack but with the white container, which each layout must
        // include itself.
        LinearLayout ll = findViewById(R.id.ll_white_progress_bar_container);

        if (show && ll == null)
            Aoc2Log.e(TAG, "layout in " + getClass() + " is missing \"include @layout/ll_white_progress_bar_container\"");
        else if (ll != null) {
            ll.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on; the passive provider is not
        // counted.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    protected boolean isLocationDisabled() {
        return !isLocationEnabled();
    }

    public boolean isLocationPermissionGranted() {
        // Either permission is enough, so coarse-only access counts as granted.
        return permissionManager.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
                || permissionManager.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION");
    }


    /**
     * Show or hide keyboard
     *
     * @param show if true it will display the keyboard
     *             otherwise hide
     */
    public void showKeyboard(final boolean show) {

        // Only false has an effect; true leaves the keyboard as it is.
        if (!show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();

            // If no view currently has focus, create a new one, just so we can grab a window token from it

            if (view == null) {
                view = new View(this);
            }

            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void onFinishRequested(boolean shouldFinish) {
        if (shouldFinish) {
            // The coordinator forgets this uid before finish, so the activity is no longer listed
            // as active while it winds down.
            viewModel.coordinator.removeActiveActivity(uid);
            finish();
        }
    }

    private void registerCloseAppBroadcastReceiver() {
        // Only activities created without a saved state get here, so only those react to the
        // close-app broadcast.
        if (!isCloseAppReceiverRegistered) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("close_application");
            localBroadcastManager.registerReceiver(finishActivityBroadcastReceiver, intentFilter);
            isCloseAppReceiverRegistered = true;
        }
    }

    private void unregisterCloseAppBroadcastReceiver() {
        if (isCloseAppReceiverRegistered) {
            isCloseAppReceiverRegistered = false;
            localBroadcastManager.unregisterReceiver(finishActivityBroadcastReceiver);
        }
    }

    private void onPermissionRevoked() {
        finish();
        // Exits the whole process with status 0 right after requesting finish, so no later
        // lifecycle callbacks run.
        Runtime.getRuntime().exit(0);
    }

    private final BroadcastReceiver finishActivityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver object could be registered with
            // more filters; only "close_application" closes.
            if (Objects.equals(intent.getAction(), "close_application")) {
                onCloseApplicationCalled();
            }
        }
    };

    // Tracking related

    protected void trackRealtimeNavigationEvent(TrackingParams trackingPageParams) {
        viewModel.trackRealtimeNavigationEvent(trackingPageParams);
    }

    protected void onRestartApplicationReceived() {
        // Finish current activity
        viewModel.finishActivity();
    }

    protected void onCloseApplicationCalled() {
        // Finishes this activity and removes its task from recents; each registered activity does
        // this for itself.
        finishAndRemoveTask();
    }

    protected void resetTagCommanderPreferences() {
        // Mode 0 is MODE_PRIVATE; clear().apply() empties the file named "MySharedPreferencesTC"
        // asynchronously without deleting it.
        SharedPreferences tagCommanderOldPreferences = getApplicationContext().getSharedPreferences("MySharedPreferencesTC", 0);
        tagCommanderOldPreferences.edit().clear().apply();
    }
}
