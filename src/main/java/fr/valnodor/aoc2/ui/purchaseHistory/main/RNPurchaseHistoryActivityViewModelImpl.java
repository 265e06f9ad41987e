/*
 * Purchase history view model: when the view is ready it runs the base setup, sets the React
 * Native view bundle and sends one tracking event for the account tree. It also supplies the React
 * Native screen name that the base class asks for.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.main;

import android.app.Application;

import androidx.annotation.NonNull;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl;
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

/**
 * View model of the purchase history screen; an order tapped in it opens the order details
 * through the coordinator.
 */
public class RNPurchaseHistoryActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNPurchaseHistoryCoordinatorImpl> {

    public RNPurchaseHistoryActivityViewModelImpl(@NonNull Application application,
                                                  @NonNull RNPurchaseHistoryCoordinatorImpl coordinator,
                                                  SettingsConfigurationRepository settingsConfigurationRepository,
                                                  SiteConfigurationRepository siteConfigRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigRepository);
    }

    @Override
    public void onViewReady(String dataJson) {
        // super runs first, so the base has handled the data JSON before the bundle is set and the
        // tracking event is sent.
        super.onViewReady(dataJson);
        setRNViewBundle();
        trackFbaTreeStructureInfo(new AccountScreenData(TreeStructure.MyAccount, null, "my account purchase history", "my orders"));
    }

    @Override
    protected String getRNScreenName() {
        // The tab view models return names nested under this one, such as account.history.online.
        return "account.history";
    }
}
