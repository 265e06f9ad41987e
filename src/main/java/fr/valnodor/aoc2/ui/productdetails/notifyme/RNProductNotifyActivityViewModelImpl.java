package fr.valnodor.aoc2.ui.productdetails.notifyme;

import android.app.Application;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;

/**
 * Bridges the React Native back-in-stock alert form: it is opened with the user's email and the
 * product id, which the form sends, and closes on pop.
 */
public class RNProductNotifyActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNNotifyMeCoordinatorImpl> {

    private RNNotifyMeData rnNotifyMeData;

    public RNProductNotifyActivityViewModelImpl(Application app,
                                                RNNotifyMeCoordinatorImpl coordinator,
                                                SettingsConfigurationRepository settingsConfigurationRepository,
                                                SiteConfigurationRepository siteConfigurationRepository) {
        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
    }

    @Override
    public void onViewReady(String paramsString) {
        super.onViewReady();
        rnNotifyMeData = new Gson().fromJson(paramsString, RNNotifyMeData.class);
        setRNViewBundle();
    }

    @Override
    public void pop() {
        coordinator.onNotifyMeEnded(this);
    }

    @Override
    protected String getRNScreenName() {
        return "shop.notifyMe";
    }

    @Override
    protected Object getRNData() {
        return rnNotifyMeData;
    }
}
