/*
 * View model for the loyalty program React Native screen. It names the screen
 * "account.loyaltyProgram", prepares the view bundle and sends tracking once the view is ready,
 * and intercepts push requests from the bridge so that the page they open is always the general
 * conditions page.
 */
package fr.valnodor.aoc2.ui.loyaltyprogram.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.loyaltyprogram.RNLoyaltyProgramCoordinatorImpl;
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

public class RNLoyaltyProgramActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNLoyaltyProgramCoordinatorImpl> implements RNLoyaltyProgramActivityViewModel {

    public RNLoyaltyProgramActivityViewModelImpl(@NonNull Application application,
                                                 @NonNull RNLoyaltyProgramCoordinatorImpl coordinator,
                                                 SettingsConfigurationRepository settingsConfigurationRepository,
                                                 SiteConfigurationRepository siteConfigRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigRepository);
    }

    @Override
    protected String getRNScreenName() {
        return "account.loyaltyProgram";
    }

    @Override
    public void onViewReady() {
        // The parent's ready handling runs first, then the bundle is set, then tracking, in that
        // order.
        super.onViewReady();
        setRNViewBundle();
        // Tracked under the MyAccount tree with a null second field and the labels "my account
        // loyalty program" and "card discover".
        trackFbaTreeStructureInfo(new AccountScreenData(TreeStructure.MyAccount, null, "my account loyalty program", "card discover"));
    }

    @Override
    public void push(String route, String params, Callback callback) {
        // The callback is kept in the inherited bridgeHandler field as well as passed on to
        // super.push.
        bridgeHandler = callback;
        Gson gson = new Gson();
        // Rewrites the incoming JSON so the opened page always has type "generalConditions",
        // whatever type was sent. A null or malformed params string is replaced by an empty object.
        InternalBrowserData internalBrowserData = null;
        try {
            internalBrowserData = gson.fromJson(params, InternalBrowserData.class);
        } catch (JsonSyntaxException e) {
            // malformed params: the empty object below
        }
        if (internalBrowserData == null) {
            internalBrowserData = new InternalBrowserData(null, null, null);
        }
        internalBrowserData.setType("generalConditions");
        // Re-serialising through InternalBrowserData keeps only the fields that class declares,
        // because Gson skips unknown JSON members when parsing.
        super.push(route, gson.toJson(internalBrowserData), callback);

    }
}
