/*
 * Handles navigation for the store section. The constructor registers the service-details screen
 * under a key. The public methods then turn a store or an id into JSON screen data for the
 * inherited push and pop helpers, or into a geo intent for the Maps app. The coordinator's state
 * starts as "store", and changes of state are only logged.
 */
package fr.valnodor.aoc2.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.store.main.storeservices.RNServiceDetailsActivity;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Store coordinator implementation
 */
public class StoreCoordinatorImpl extends AppCoordinatorImpl {

    /**
     * Key under which the service-details activity is registered in the constructor and later
     * pushed by goToServiceDetailActivity.
     */
    public static final String SERVICE_DETAILS_ACTIVITY_KEY = "serviceDetailsActivity";

    private static final String TAG = "StoreCoordinatorImpl";

    public StoreCoordinatorImpl() {
        super(null);
        state = "store";
        register(SERVICE_DETAILS_ACTIVITY_KEY, new ActivityParams(RNServiceDetailsActivity.class));
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    public void mapDirection(final Context context, final LocalStore store){
        goThere(context, store.getLatitude(), store.getLongitude(), store.getAddress1(), store.getCity());
    }

    /**
     * Two payloads are built: the screen data, which Gson serialises as {"serviceId":"<id>"}, and
     * the analytics payload, which is assembled by hand.
     */
    public void goToServiceDetailActivity(String serviceId) {
        Map<String, String> screenData = new HashMap<>();
        screenData.put("serviceId", serviceId);
        String json = new Gson().toJson(screenData);
        // The id is inserted without quotes, so "123" gives {"pageID":123 ,"template": "services
        // in store" }.
        String fbaData = "{\"pageID\":" + serviceId + " ,\"template\": \"services in store\" }";
        pushNewActivity(SERVICE_DETAILS_ACTIVITY_KEY, json, fbaData);
    }

    public void onStoreDetailsBottomBtnClicked(BaseActivityViewModel activityViewModel, String storeId) {
        // A known store leads to the services tab. With no store id the map tab is used instead.
        // Both replace the current screen with the "store" screen and differ only in storeType.
        if (storeId != null) {
            goToAllServicesTabScreen(activityViewModel);
        } else {
            goToMapTabScreen(activityViewModel);
        }
    }

    @Override
    public void gotoStore(BaseActivityViewModel currentActivityVM, Activity activity, String screenData) {
        // Intentionally does nothing in this coordinator.
    }

    private void goThere(final Context context, Double lat, Double lng, String address1, String city) {
        // With lat 48.85 and lng 2.35 this gives
        // "geo:48.85,2.35?q=VALNODOR%2C%20<address1>%2C<city>". The query is encoded so spaces and
        // commas in the address don't break the URI.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode("VALNODOR, " + address1 + "," + city));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the intent to the Maps package and checking resolveActivity means nothing
        // starts, and nothing is thrown, when no matching app is installed.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private void goToMapTabScreen(BaseActivityViewModel activityViewModel) {
        String tabData = "{\"storeType\": \"store_map\"}";
        popCurrentAndPushNewActivity(activityViewModel, "store", tabData);
    }

    private void goToAllServicesTabScreen(BaseActivityViewModel activityViewModel) {
        String tabData = "{\"storeType\": \"store_service\"}";
        popCurrentAndPushNewActivity(activityViewModel, "store", tabData);
    }
}
