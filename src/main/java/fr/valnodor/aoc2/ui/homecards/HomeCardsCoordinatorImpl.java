/*
 * Turns home card actions into activity launches. The constructor registers the internal browser
 * activity under a key, and each handler builds a data object, serializes it with gson and pushes
 * the activity registered under a key with that JSON as its payload.
 */
package fr.valnodor.aoc2.ui.homecards;

import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.internalbrowser.InternalBrowserActivity;

public class HomeCardsCoordinatorImpl extends AppCoordinatorImpl {


    private static final String INTERNAL_BROWSER_KEY = "home.internalBrowser";

    public HomeCardsCoordinatorImpl() {
        super(null);
        this.state = "homeCards";
        register(INTERNAL_BROWSER_KEY, new ActivityParams(InternalBrowserActivity.class));
    }

    @Override
    public void gotoHomeCard(BaseActivityViewModel vm, boolean isClosable) {
    }

    public void onCardWithUrlClicked(String url) {
        InternalBrowserData browserData = new InternalBrowserData(null, url, null);
        pushNewActivity(INTERNAL_BROWSER_KEY, gson.toJson(browserData));
    }

    public void goToLoyaltyProgramGdprScreen(RNUserAddress firstAddress) {
        RNUserAddressData data = new RNUserAddressData();
        // The scope is always "home_card". The address is only filled when a first address is
        // given, so a null argument sends the data with no address set.
        data.setScope("home_card");
        if (firstAddress != null) {
            data.setAddress(gson.toJson(firstAddress));
        }
        // This key is inherited from the superclass, unlike the browser key registered in this
        // constructor.
        pushNewActivity(RN_ACCOUNT_GDPR_KEY_FOR_REQUEST, gson.toJson(data));
    }

}
