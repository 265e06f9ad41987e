/*
 * Serves the online orders tab's React Native actions. performAction stores the bridge callback
 * and then starts either a page of orders or one order's tracking. The repository callbacks answer
 * later through that stored callback. A wait overlay covers the orders load only.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.onlineorder;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository;
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository;
import fr.valnodor.aoc2.data.purchaseHistory.remote.OnlineOrder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.react.data.purchaseHistory.RNOrderTracksParams;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads the signed-in customer's online orders page by page, and the parcel tracking of one order,
 * and hands the JSON back to React Native through the last bridge callback.
 */
public class RNOnlineOrdersFragmentViewModelImpl extends RNBaseFragmentViewModelImpl implements PurchaseHistoryRepository.OnlineOrdersCallBack, OrderTrackingRepository.OrderTrackingCallBack {
    private static final String TAG = RNOnlineOrdersFragmentViewModelImpl.class.getSimpleName();

    /**
     * Callback of the latest action. It is replaced on every performAction call, used by every
     * reply, and null until the first action arrives.
     */
    protected Callback bridgeHandler;

    private final PurchaseHistoryRepository purchaseHistoryRepository;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    private final OrderTrackingRepository orderTrackingRepository;
    private final Gson gson = new Gson();

    public RNOnlineOrdersFragmentViewModelImpl(SettingsConfigurationRepository settingsConfigurationRepository, SiteConfigurationRepository siteConfigRepository,
                                               PurchaseHistoryRepository purchaseHistoryRepository, Aoc2SharedPreferences aoc2SharedPreferences,
                                               OrderTrackingRepository orderTrackingRepository) {
        super(settingsConfigurationRepository, siteConfigRepository);
        this.purchaseHistoryRepository = purchaseHistoryRepository;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.orderTrackingRepository = orderTrackingRepository;
        // Keeps the host alive when this view model is destroyed, as the in-store tab does.
        doDestroyHost = false;
    }

    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // Stored before any check, so even an unknown action replaces the callback.
        this.bridgeHandler = handler;
        String customerId = aoc2SharedPreferences.getCustomerId();

        // Without a customer id nothing is loaded and the handler is never invoked.
        if (RNActionNames.ACCOUNT_ONLINE_PURCHASE_LOAD_DATA.getActionName().equals(actionName) && customerId != null) {
            // Gson reads JSON numbers as Double for this map type, hence intValue below. For
            // example, {"start": 20} gives a start of 20, while null params or a missing start
            // give 0.
            Map<String, Double> page = params == null ? null : gson.fromJson(params, new TypeToken<Map<String, Double>>() {}.getType());
            int start = page != null && page.get("start") != null ? page.get("start").intValue() : 0;
            // This overlay is hidden in onAnyOnlineOrders.
            showWaitBlack(true);
            purchaseHistoryRepository.loadOnlineOrders(this, customerId, start);
        } else if (RNActionNames.STORE_PURCHASE_GET_ORDER_TRACKING.getActionName().equals(actionName) && params != null) {
            // Only one order's tracking is asked for, wrapped in a singleton list, and no wait
            // overlay is shown for it.
            RNOrderTracksParams orderData = gson.fromJson(params, RNOrderTracksParams.class);
            orderTrackingRepository.loadOrderTracking(this, Collections.singletonList(orderData.getOrderNumber()));
        }
    }

    @Override
    public void onAnyOnlineOrders() {
        // Hides the overlay that was shown when orders were requested.
        showWaitBlack(false);
    }

    @Override
    public void onReceivedOnlineOrders(String jsonPayload) {
        // The total also keeps the stored order count of the customer up to date.
        if (jsonPayload != null) {
            OnlineOrder onlineOrders = gson.fromJson(jsonPayload, OnlineOrder.class);
            aoc2SharedPreferences.setUserOnlineOrdersNumber((int) onlineOrders.getTotal());
        }
        // The raw payload goes to React Native unchanged, null included; the parsing above only
        // reads the total.
        bridgeHandler.invoke(jsonPayload);
    }

    @Override
    public void onErrorOnlineOrders(Throwable ex) {
        // The error is shown only as a toast, and the bridge callback is not invoked.
        showToast("Error Online Orders");
    }

    @Override
    public void onReceivedOrderTracking(Map<String, String> jsonBodyResponsesMap) {
        // One order is asked at a time, so the reply is the first value.
        if (!jsonBodyResponsesMap.isEmpty()) {
            bridgeHandler.invoke(jsonBodyResponsesMap.values().iterator().next());
        }
    }

    @Override
    public void onErrorOrderTracking(Throwable throwable, List<String> ordersNumbers) {
        // A tracking error is only logged with the order numbers; React Native gets no reply.
        Aoc2Log.e(TAG, "onErrorOrderTracking " + ordersNumbers);
    }

    @Override
    public void onAnyOrderTracking() {
    }

    @Override
    public void invokeRnMessage(String messageNotification) {
        // Messages sent before the first action are dropped, because no callback is stored yet.
        if (bridgeHandler != null) {
            bridgeHandler.invoke(messageNotification);
        }
    }

    @Override
    protected String getRNScreenName() {
        // Nested under the history screen's account.history name.
        return "account.history.online";
    }
}
