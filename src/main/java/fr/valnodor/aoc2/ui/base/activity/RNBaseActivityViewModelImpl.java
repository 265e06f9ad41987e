package fr.valnodor.aoc2.ui.base.activity;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.account.RegisterWithoutCardRepository;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;

import org.koin.java.KoinJavaComponent;

import java.util.HashMap;

/**
 * View model of a React Native screen: builds the initial properties of the screen named by
 * getRNScreenName and answers the bridge (push, pop, performAction); the last bridge callback is
 * kept in bridgeHandler for answers that come later.
 */
public abstract class RNBaseActivityViewModelImpl<C extends RNBaseCoordinatorImpl> extends BaseWithToolbarActivityViewModelImpl<C> {

    public static final String SCREEN_NAME_KEY = "screenName";
    public static final String INITIAL_DATA_KEY = "initialData";

    protected SettingsConfigurationRepository settingsConfigurationRepository;
    protected SiteConfigurationRepository siteConfigurationRepository;
    /** The same repository, under the name some screens read it by. */
    protected SiteConfigurationRepository siteConfigRepository;
    public Callback bridgeHandler;
    /** Whether leaving this screen also ends the shared React host. */
    protected boolean doDestroyHost = true;
    public MutableLiveData<Bundle> bundle = new MutableLiveData<>();

    public RNBaseActivityViewModelImpl(Application application, C coordinator,
                                       SettingsConfigurationRepository settingsConfigurationRepository,
                                       SiteConfigurationRepository siteConfigurationRepository) {
        super(application, coordinator);
        this.settingsConfigurationRepository = settingsConfigurationRepository;
        this.siteConfigurationRepository = siteConfigurationRepository;
        this.siteConfigRepository = siteConfigurationRepository;
    }

    /** The registration screens' repository, which they hand to this base. */
    protected RegisterWithoutCardRepository registerWithoutCardRepository;

    public RNBaseActivityViewModelImpl(Application application, C coordinator,
                                       SettingsConfigurationRepository settingsConfigurationRepository,
                                       SiteConfigurationRepository siteConfigurationRepository,
                                       RegisterWithoutCardRepository registerWithoutCardRepository) {
        this(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.registerWithoutCardRepository = registerWithoutCardRepository;
    }

    /** For screens built without the configuration repositories: they come from Koin. */
    public RNBaseActivityViewModelImpl(Application application, C coordinator) {
        this(application, coordinator, KoinJavaComponent.get(SettingsConfigurationRepository.class),
                KoinJavaComponent.get(SiteConfigurationRepository.class));
    }

    protected abstract String getRNScreenName();

    /** The default data, which screens with nothing of their own send (some declare it never null): an empty object. */
    protected Object getRNData() {
        return new HashMap<String, Object>();
    }

    protected void setRNViewBundle() {
        Bundle b = new Bundle();
        b.putString(SCREEN_NAME_KEY, getRNScreenName());
        Object data = getRNData();
        if (data != null) b.putString(INITIAL_DATA_KEY, new Gson().toJson(data));
        bundle.postValue(b);
    }

    /** A PDF goes to the external browser, as the in-app web view does not load it; other routes to the coordinator. */
    public void push(String routeName, String params, Callback callback) {
        bridgeHandler = callback;
        if (isRedirectionToPdfFile(routeName, params)) {
            goToExternalBrowserUrl.postValue(new Gson().fromJson(params, InternalBrowserData.class).getUrl());
        } else {
            coordinator.pushReactNativeRoute(routeName, params);
        }
    }

    /** An internal-browser route to a PDF file, which the screens leave to this base push. */
    protected boolean isRedirectionToPdfFile(String routeName, String params) {
        if (!AppCoordinatorImpl.INTERNAL_BROWSER_KEY.equals(routeName)) return false;
        InternalBrowserData data = new Gson().fromJson(params, InternalBrowserData.class);
        return data != null && data.getUrl() != null && data.getUrl().toLowerCase().endsWith(".pdf");
    }

    /** A scanned code for the screen; screens with a scanner take it. */
    public void onScanResultReceived(String result) {
    }

    public void pop() {
        coordinator.onBackPressed(this);
    }

    /** The React Native side closes its screen. */
    public void dismiss() {
        coordinator.finishCurrentActivity(this);
    }

    public void performAction(String actionName, String params, Callback handler) {
        bridgeHandler = handler;
    }
}
