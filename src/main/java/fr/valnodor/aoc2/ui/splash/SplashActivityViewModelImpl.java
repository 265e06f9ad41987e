/*
 * Runs the splash screen's startup sequence. When the view is ready it counts the session, fetches
 * remote config, and only after a successful fetch loads cards, settings configs and site config
 * together. When all three complete, it starts background loads for the engraving SKU, online
 * orders and offers, sends React Native the text direction, and routes to the cookie banner,
 * onboarding or home. A maintenance or missing-environment result shows a dialog whose OK kills
 * the app, and a fetch failure shows a retry dialog. The remoteConfigInitiated flag lets only one
 * fetch run at a time.
 */
package fr.valnodor.aoc2.ui.splash;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tagcommander.lib.privacy.TCPrivacyAPI;

import fr.valnodor.aoc2.data.cards.CardsRepository;
import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl;
import fr.valnodor.aoc2.data.cards.FetchCardPolicy;
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.myOffers.MyOffersRepository;
import fr.valnodor.aoc2.data.myOffers.remote.RNEventEmitterData;
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall;
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback;
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository;
import fr.valnodor.aoc2.data.purchaseHistory.remote.OnlineOrder;
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.Dialog;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton;
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.DateUtils;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

/**
 * Passes itself to the purchase history repository as the online orders callback, so its
 * onReceivedOnlineOrders receives the order count.
 */
public class SplashActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>
        implements PurchaseHistoryRepository.OnlineOrdersCallBack, BaseActivityViewModel {

    private static final String TAG = SplashActivityViewModelImpl.class.getSimpleName();

    /**
     * Set only inside the combineLatest combiner, so it stays null until every startup source has
     * emitted once; onError uses this to decide whether to add the oops card.
     */
    private LocalHomeCards homeCards;
    /**
     * Set to true after the startup load when stored preferences say DSP2 authentication is
     * needed.
     */
    public MutableLiveData<Boolean> shouldInitiateCardinalSession = new MutableLiveData<>();
    /**
     * Written with postValue from the remote config callback, so it can be updated from any
     * thread.
     */
    public MutableLiveData<OneAppForceMigrationData> showForceMigrationView = new MutableLiveData<>();

    private final CardsRepository cardsRepository;
    private final MyOffersRepository myOffersRepository;
    private final PurchaseHistoryRepository purchaseHistoryRepository;
    private final ProductDetailsServiceCall productDetailsServiceCall;
    private final MarketConfig marketConfig;
    private final SiteConfigurationRepository siteConfigurationRepository;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    private final Application application;

    /**
     * Guards initiateFetchingRemoteConfigData so a second call is ignored while a fetch is
     * pending; success and failure reset it.
     */
    private boolean remoteConfigInitiated = false;

    /**
     * Passed into each remote config fetch; it starts true and becomes false after the first
     * success or any refetch, so later fetches pass false.
     */
    public Boolean shouldGetOneAppForceMigration = true;


    public SplashActivityViewModelImpl(Application application,
                                       RNBaseCoordinatorImpl coordinator,
                                       MarketConfig marketConfig,
                                       SettingsConfigurationRepository settingsConfigurationRepository,
                                       SiteConfigurationRepository siteConfigurationRepository,
                                       MyOffersRepository myOffersRepository,
                                       CardsRepositoryImpl cardRepository,
                                       PurchaseHistoryRepository purchaseHistoryRepository,
                                       ProductDetailsServiceCall productDetailsServiceCall,
                                       Aoc2SharedPreferences aoc2SharedPreferences) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.cardsRepository = cardRepository;
        this.myOffersRepository = myOffersRepository;
        this.purchaseHistoryRepository = purchaseHistoryRepository;
        this.productDetailsServiceCall = productDetailsServiceCall;
        // settingsConfigurationRepository is not declared in this class, so this assigns a field
        // inherited from the parent.
        this.settingsConfigurationRepository = settingsConfigurationRepository;
        this.siteConfigurationRepository = siteConfigurationRepository;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.marketConfig = marketConfig;
        this.application = application;
    }

    @Override
    public void onViewReady(Context context) {
        super.onViewReady(context);
        // Runs on every onViewReady call, before the remote config fetch starts.
        aoc2SharedPreferences.updateUSerSessionCount();
        initiateFetchingRemoteConfigData();
        setRNViewBundle();
    }

    @Override
    protected void onDialogPositive(Object payload) {
        // These strings must match the payloads set on the maintenance and environment dialogs
        // below; the null check stops equals from being called on null.
        if (payload != null && (payload.equals("appIsOnMaintenance")
                || payload.equals("couldNotFindEnvironment"))) {
            killApplication.setValue(true);
        } else {
            super.onDialogPositive(payload);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the splash screen closes the app instead of going to a previous screen.
        killApplication.setValue(true);
    }

    void initiateFetchingRemoteConfigData() {
        if (!remoteConfigInitiated) {
            remoteConfigInitiated = true;
            RemoteConfigSingleton.Companion.getInstance().fetchRemoteConfig(new RemoteConfigCallback() {
                @Override
                public void onRemoteConfigFetched() {
                    // Clearing both flags lets later calls start a new fetch without the force
                    // migration check, and the startup data loads only on this path.
                    remoteConfigInitiated = false;
                    shouldGetOneAppForceMigration = false;
                    getInitialData();
                }

                @Override
                public void onForceOneAppMigrationEnabled(OneAppForceMigrationData displayData) {
                    // remoteConfigInitiated stays true here and in the two dialog callbacks, so
                    // only reFetchRemoteConfigData can start another fetch afterward.
                    showForceMigrationView.postValue(displayData);
                }

                @Override
                public void onMaintenanceModeOn(String maintenanceModeMessage) {
                    Dialog.Builder oneAppMaintenanceDialog = new Dialog.Builder()
                            .payload("appIsOnMaintenance")
                            .messageString(maintenanceModeMessage)
                            .positiveButtonRes(fr.valnodor.aoc2.R.string.ok)
                            .showButtons(1);
                    // setValue, unlike the postValue used in the sibling callbacks, delivers at
                    // once and must run on the main thread by LiveData's rule.
                    dialog.setValue(oneAppMaintenanceDialog.build());
                }

                @Override
                public void onRemoteConfigFailed(Exception ex) {
                    remoteConfigInitiated = false;
                    Aoc2Log.e(TAG, "Failed fetching remote config");
                    // Marks configuration as not loaded before the retry-or-website dialog is
                    // shown.
                    networkStateViewModel.isAllConfigLoaded().postValue(false);
                    showNoNetworkDialog(BaseCoordinatorImpl.NoNetworkDialogType.RETRY_OR_GO_TO_WEB_SITE);
                }

                @Override
                public void onFailedLocatingEnvironment(String environmentName) {
                    Dialog.Builder oneAppMaintenanceDialog = new Dialog.Builder()
                            .payload("couldNotFindEnvironment")
                            .messageRes(fr.valnodor.aoc2.R.string.could_not_find_environment)
                            .positiveButtonRes(fr.valnodor.aoc2.R.string.ok)
                            .showButtons(1);
                    dialog.setValue(oneAppMaintenanceDialog.build());
                }
            }, marketConfig, shouldGetOneAppForceMigration);
        }
    }

    /**
     * Clears the guard first so the call below is not skipped, and turns off the force migration
     * check for this and later fetches.
     */
    void reFetchRemoteConfigData() {
        remoteConfigInitiated = false;
        shouldGetOneAppForceMigration = false;
        initiateFetchingRemoteConfigData();
    }

    private void getInitialData() {
        // Initializes TagCommander before the startup loads begin.
        initTagCommander(application.getApplicationContext());
        // combineLatest emits only after every source has emitted at least once. Completion needs
        // all sources to complete, and any single error ends the stream through onError. The
        // combiner stores the cards and always returns true.
        Observable.combineLatest(cardsRepository.loadAllCards(shouldLoadHomeCards(),
                shouldLoadWelcomeCard(),
                shouldLoadSignInCard(),
                userViewModel != null && userViewModel.shouldLoadLoyaltyCardForUser()),
                settingsConfigurationRepository.loadAllConfigs(LocaleUtils.getWordingConfigLocale()),
                siteConfigurationRepository.loadSiteConfig(),
                (homeCards, b, map) -> {
                    this.homeCards = homeCards;
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(Boolean allSuccess) {
                        Aoc2Log.d(TAG, "onNext - all success = " + allSuccess);
                        // Runs on every combined emission, so shouldInitiateCardinalSession may
                        // receive true more than once.
                        if (aoc2SharedPreferences.shouldPerformDsp2Authentication()) {
                            shouldInitiateCardinalSession.setValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Aoc2Log.e(TAG, "onError, something didn't work during splash loading");
                        networkStateViewModel.isAllConfigLoaded().postValue(false);
                        // A null homeCards means the combiner never ran, so the oops card is added
                        // in place of the home cards.
                        if (homeCards == null) {
                            cardsRepository.addOopsCard();
                        }
                        showNoNetworkDialog(BaseCoordinatorImpl.NoNetworkDialogType.RETRY_OR_GO_TO_WEB_SITE);
                    }

                    @Override
                    public void onComplete() {
                        Aoc2Log.d(TAG, "onComplete");
                        // The loaded flag is posted before navigation, and the engraving, order
                        // and offer loads run asynchronously after the screen change below is
                        // requested.
                        networkStateViewModel.isAllConfigLoaded().postValue(true);
                        aoc2SharedPreferences.setUserVisitorFrequency();
                        getEngravingSku();
                        // Orders and offers need a stored customer id, and loadOnlineOrders also
                        // requires a logged-in user.
                        if (aoc2SharedPreferences.getCustomerId() != null) {
                            loadOnlineOrders();
                            fetchOffers();
                        }
                        notifyReactWithRtlInfo();
                        moveToNextScreen(application.getApplicationContext());
                    }
                });
    }

    private FetchCardPolicy shouldLoadHomeCards() {
        // Home cards are fetched on every startup.
        return FetchCardPolicy.FETCH;
    }

    private FetchCardPolicy shouldLoadWelcomeCard() {
        // First launch, or a welcome card last shown 7 or more days ago, returns FETCH. For
        // example, 7 days fetches and 6 days ignores.
        return (aoc2SharedPreferences.isFirstTime() || (aoc2SharedPreferences.getWelcomeCardLastShowDateSinceDays()) >= 7
        )? FetchCardPolicy.FETCH : FetchCardPolicy.IGNORE;
    }

    private FetchCardPolicy shouldLoadSignInCard() {
        // Only returning users who are not logged in get the sign-in card.
        return (!aoc2SharedPreferences.isFirstTime() && !aoc2SharedPreferences.isUserLoggedIn())
                ? FetchCardPolicy.FETCH : FetchCardPolicy.IGNORE;
    }

    /**
     * Fetches the offers and updates the offers count.
     * The call is done at most once a day.
     */
    private void fetchOffers() {
        // The next allowed fetch is one day after the stored fetch date. Offers load when that
        // date has passed. If the date is null, they load only when My Offers is enabled; the
        // date-passed branch does not check that setting.
        Date fetchOffersDate = DateUtils.addDays(aoc2SharedPreferences.getFetchOffersDate(), 1);
        if ((aoc2SharedPreferences.isMyOfferEnabled() && fetchOffersDate == null)
                || (fetchOffersDate != null
                && DateUtils.isDateBeforeNow(DateUtils.getDateAsString(fetchOffersDate)))) {
            // Runs on the io scheduler. All work happens in map as side effects, so the success
            // handler is empty and errors are only logged.
            myOffersRepository.getOffers(aoc2SharedPreferences.isUserLoggedIn(),
                    aoc2SharedPreferences.getCustomerId(), false)
                    .subscribeOn(Schedulers.io())
                    .map(response -> {
                        updateOffersCount(response);
                        updateAppliedOffersCount(response);
                        // The count is read back from preferences after both updates, so React
                        // Native receives the value just stored.
                        ReactNativeInstanceManagerSingleton.Companion.getInstance().emitReactEvent(
                                new RNEventEmitterData("setOffersCount", aoc2SharedPreferences.getOffersCount()));
                        return response;
                    })
                    .subscribe(response -> { }, ex -> Aoc2Log.e(TAG, "Failed fetching offers"));
        }
    }

    private void loadOnlineOrders() {
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            purchaseHistoryRepository.loadOnlineOrders(this, aoc2SharedPreferences.getCustomerId(), 0);
        }
    }

    private void getEngravingSku() {
        // The product lookup runs only when a SKU id is stored; its result overwrites the cached
        // engraving SKU on the main thread.
        if (aoc2SharedPreferences.getEngravingSkuId() != null) {
            productDetailsServiceCall.getProductMainDetailsById(aoc2SharedPreferences.getEngravingSkuId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RemoteProductDetailsMainDetails>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Aoc2Log.d(TAG, "getEngravingSku onSubscribe");
                        }

                        @Override
                        public void onNext(RemoteProductDetailsMainDetails remoteProductDetailsMainDetails) {
                            Aoc2Log.d(TAG, "getEngravingSku onSubscribe");
                            aoc2SharedPreferences.setEngravingSku(remoteProductDetailsMainDetails);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Aoc2Log.d(TAG, "getEngravingSku onSubscribe");
                        }

                        @Override
                        public void onComplete() {
                            Aoc2Log.d(TAG, "getEngravingSku onSubscribe");
                        }
                    });
        }
    }

    /*** Check for criteria before we can move to the next screen. Display the appropriate screen like home screen, onboarding screen (first time), or cookie banner */
    public void moveToNextScreen(Context context) {
        // The banner is shown only when TagCommander has no stored consent and
        // shouldShowCookieBannerView agrees. Once either check fails, trackers are set up and the
        // user goes to onboarding or home.
        boolean shouldDisplayCookieBanner = (!TCPrivacyAPI.isConsentAlreadyGiven(context) && shouldShowCookieBannerView());
        if (shouldDisplayCookieBanner) {
            coordinator.gotoCookieBanner(this, true);
        } else {
            // Trackers are set up only on the path that skips the cookie banner.
            setupDataTrackers();
            if (aoc2SharedPreferences.isFirstTime()) {
                coordinator.gotoOnboarding(this);
            } else {
                coordinator.gotoHomeCard(this, true);
            }
        }
    }

    private void setupDataTrackers() {
        // Middle East markets enable all three trackers and record full consent. Other markets
        // enable each tracker only if its stored cookie choice is true, and nothing is disabled
        // here.
        if (MarketConfig.isMiddleEastMarket()) {
            enableBatch.setValue(true);
            enableFirebaseAnalyticsDataCollection.setValue(true);
            enableAppsFlyer.setValue(true);
            aoc2SharedPreferences.setAcceptAllConsent(true);
        } else {
            if (aoc2SharedPreferences.getAppsFlyerAnalyticsCookies()) {
                enableAppsFlyer.setValue(true);
            }
            if (aoc2SharedPreferences.getFirebaseAnalyticsCookies()) {
                enableFirebaseAnalyticsDataCollection.setValue(true);
            }
            if (aoc2SharedPreferences.getBatchCookies()) {
                enableBatch.setValue(true);
            }
        }

    }

    @Override
    protected String getRNScreenName() {
        // The parent uses this name to pick the React Native screen for this activity.
        return "splashscreen";
    }

    /**
     * Left empty, so this callback has no effect during splash.
     */
    @Override
    public void onAnyOnlineOrders() {

    }

    @Override
    public void onReceivedOnlineOrders(String jsonPayload) {
        if (jsonPayload != null) {
            // The payload is parsed with a new Gson instance, and the total is then narrowed to
            // int, which keeps only its low 32 bits when it exceeds the int range.
            OnlineOrder onlineOrderHistory = new Gson().fromJson(jsonPayload, OnlineOrder.class);
            long totalOrders = onlineOrderHistory.getTotal();
            aoc2SharedPreferences.setUserOnlineOrdersNumber((int) totalOrders);
        }
    }

    @Override
    public void onErrorOnlineOrders(Throwable ex) {
    }

    /**
     * Sends React Native exactly one direction event, chosen by LocaleUtils.isRtL, with a null
     * payload.
     */
    protected void notifyReactWithRtlInfo() {

        RNEventEmitterData rnEventEmitterData;

        if (LocaleUtils.isRtL()) {
            rnEventEmitterData = new RNEventEmitterData("forceRightToLeft", null);
        } else {
            rnEventEmitterData = new RNEventEmitterData("forceLeftToRight", null);
        }
        ReactNativeInstanceManagerSingleton.Companion.getInstance().emitReactEvent(rnEventEmitterData);
    }
}
