/*
 * Drives the order-details React Native screen. onViewReady parses the launch params into an
 * order, titles the toolbar from its type and ID, and starts observing basket synchronization.
 * JavaScript calls push and performAction, and each stores its Callback as bridgeHandler;
 * repository callbacks and the basket observer reply through whichever handler was stored last. An
 * express-order action adds a product, and the next basket synchronization logs an analytics
 * event, closes this screen and opens checkout behind a login request. While the activity is
 * paused, tracking, related-product and basket replies to JavaScript are held back.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.orderDetails;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.basket.AnalyticsBasketEventsInfo;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData;
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository;
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository;
import fr.valnodor.aoc2.data.purchaseHistory.remote.RNExpressCheckoutProductParams;
import fr.valnodor.aoc2.data.purchaseHistory.remote.RNOrderData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl;
import fr.valnodor.aoc2.ui.react.data.purchaseHistory.RNOrderDetailsParams;
import fr.valnodor.aoc2.ui.react.data.purchaseHistory.RNOrderRelatedProductsParams;
import fr.valnodor.aoc2.ui.react.data.purchaseHistory.RNOrderTracksParams;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductInfoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNOrderDetailsActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNPurchaseHistoryCoordinatorImpl> implements RNOrderDetailsActivityViewModel, OrderTrackingRepository.OrderTrackingCallBack, PurchaseHistoryRepository.OrderDetailsCallback, PurchaseHistoryRepository.OrderRelatedProductsCallback {

    private static final String TAG = RNOrderDetailsActivityViewModelImpl.class.getSimpleName();

    private static final String NOTIFY_ME_KEY = "shop.notifyme";
    private static final String CATALOG_PDP_KEY = "catalog.pdp";

    private final PurchaseHistoryRepository purchaseHistoryRepository;
    private final OrderTrackingRepository orderTrackingRepository;

    private RNOrderData orderData;
    /**
     * Set by the express-order action and cleared by the first basket synchronization that follows
     * it, which then runs the checkout redirect.
     */
    private boolean isAddToBasketFromExpressCheckout = false;
    /**
     * False between fragmentPaused and fragmentResumed. It gates replies to JavaScript so a paused
     * screen does not answer the bridge. Order-details replies are not gated by it.
     */
    private boolean proceedRnCompletionHandlerInvoke = true;
    /**
     * Product ID from the last express-order request, reused later to fill the express_checkout
     * analytics event.
     */
    private String currentVariantId;

    public RNOrderDetailsActivityViewModelImpl(
            Application application,
            RNPurchaseHistoryCoordinatorImpl coordinator,
            SettingsConfigurationRepository settingsConfigurationRepository,
            SiteConfigurationRepository siteConfigRepository,
            PurchaseHistoryRepository purchaseHistoryRepository,
            OrderTrackingRepository orderTrackingRepository
    ) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigRepository);
        this.purchaseHistoryRepository = purchaseHistoryRepository;
        this.orderTrackingRepository = orderTrackingRepository;
        this.currentVariantId = null;
    }

    @Override
    public void onViewReady(Context context, String params) {
        doDestroyHost = false;
        super.onViewReady(params);
        Gson gson = new Gson();
        // Gson returns null for null or empty params, which is why every later use of orderData is
        // null-checked.
        this.orderData = gson.fromJson(params, RNOrderData.class);

        // Only an order whose type is exactly "online" gets the numbered title. A missing order, a
        // null type or any other type falls through to the in-store title.
        if (orderData != null && orderData.getOrder() != null && orderData.getOrder().getType() != null && orderData.getOrder().getType().equals("online")) {
            String r_orderId = orderData.getOrder().getOrderId();
            String title = null;
            if (r_orderId != null) {
                String r_orderTitle = context.getResources().getString(R.string.profile_purchase_history_online_purchase);
                // Both placeholder spellings are replaced, so either form in the string resource
                // yields the same title. With a null order ID the title stays null.
                title = r_orderTitle.replace("{{orderId}}", r_orderId).replace("{{order_id}}", r_orderId);
            }
            toolbarTitle.setValue(title);
        } else { // in-store
            toolbarTitle.setValue(context.getResources().getString(R.string.profile_purchase_history_instore_purchase));
        }
        setRNViewBundle();
        setObservers();
    }

    private void setObservers() {
        // Runs for every basket synchronization posted while the lifecycle owner is active. It
        // handles the express-checkout redirect and the plain acknowledgement to JavaScript.
        basketViewModel.getOnProductSynchronized().observe(lifeCycleOwner, basketSynchronizationInfo -> {
            if (basketSynchronizationInfo != null) {
                // The flag is cleared before processing so that only the first synchronization
                // after an express order triggers the redirect.
                if (isAddToBasketFromExpressCheckout) {
                    isAddToBasketFromExpressCheckout = false;
                    processExpressCheckout(basketSynchronizationInfo);
                }
                // An empty string acknowledges the basket change to JavaScript. DELETE and
                // QUANTITY operations send nothing, and neither does any synchronization while
                // paused or before a handler exists.
                if (bridgeHandler != null && proceedRnCompletionHandlerInvoke && !(basketSynchronizationInfo.getOperationType().equals(BasketViewModelImpl.BasketOperationType.DELETE) || basketSynchronizationInfo.getOperationType().equals(BasketViewModelImpl.BasketOperationType.QUANTITY))) {
                    bridgeHandler.invoke("");
                }
            }
        });
    }

    @Override
    public void push(String routeName, String props, Callback handler) {
        this.bridgeHandler = handler;
        Map<String, String> params;
        Gson gson = new Gson();

        // Both routes expect props as a JSON object with a string productID. Any other route name
        // is ignored, though the handler has still been replaced.
        if (CATALOG_PDP_KEY.equals(routeName)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            params = gson.fromJson(props, type);
            String refId = params.get("productID");
            coordinator.onProductSelected(refId, false, "product screen");
        } else if (NOTIFY_ME_KEY.equals(routeName)) { // notify in stock
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            params = gson.fromJson(props, type);
            String refId = params.get("productID");
            RNNotifyMeData notifyMeData = new RNNotifyMeData(userViewModel.getUserEmail(), refId, null);
            coordinator.onNotifyMeButtonClicked(notifyMeData);
        }

    }

    @Override
    public void performAction(String actionName, String params, Callback handler) {
        this.bridgeHandler = handler;
        Gson gson = new Gson();

        // The actions are checked with separate ifs. An unmatched name does nothing beyond
        // replacing the stored handler, and each matched load replies later through a repository
        // callback.
        if (actionName.equals(RNActionNames.STORE_PURCHASE_GET_ORDER_TRACKING.getActionName())) {
            RNOrderTracksParams orderData = gson.fromJson(params, RNOrderTracksParams.class);
            List<String> ordersTrackingNumbers = new ArrayList<>();
            // The tracking repository takes a list, but only the one order number from the params
            // is sent. onReceivedOrderTracking correspondingly forwards just the first response.
            ordersTrackingNumbers.add(orderData.getOrderNumber());
            orderTrackingRepository.loadOrderTracking(this, ordersTrackingNumbers);
        }

        if (actionName.equals(RNActionNames.STORE_PURCHASE_LOAD_ORDER.getActionName())) {
            RNOrderDetailsParams orderData = gson.fromJson(params, RNOrderDetailsParams.class);
            purchaseHistoryRepository.loadOrderDetails(this, orderData.getOrderId());
        }

        if (actionName.equals(RNActionNames.STORE_PURCHASE_LOAD_ORDER_RELATED_PRODUCTS.getActionName())) {
            RNOrderRelatedProductsParams relatedProducts = gson.fromJson(params, RNOrderRelatedProductsParams.class);
            purchaseHistoryRepository.loadProductsDetails(this, relatedProducts.getIds());
        }

        if(actionName.equals(RNActionNames.EXPRESS_ORDER.getActionName())) {
            RNExpressCheckoutProductParams expressCheckoutProductParams = gson.fromJson(params, RNExpressCheckoutProductParams.class);
            // Kept for the analytics event built once the basket confirms the add.
            currentVariantId = expressCheckoutProductParams.getProductID();
            isAddToBasketFromExpressCheckout = true;
            // Nulls go in for the two middle arguments. The outcome arrives through the basket
            // observer, which sees the flag set just above.
            basketViewModel.addProductToBasket(currentVariantId, null, null, "my orders");
        }
        // Same add as the express order but without setting the flag, so the observer only
        // acknowledges it to JavaScript.
        if (actionName.equals(RNActionNames.STORE_PURCHASE_ORDER_ADD_BASKET_ITEM.getActionName())) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> paramsAddToBasket = gson.fromJson(params, type);
            String variantId = paramsAddToBasket.get("productID");
            basketViewModel.addProductToBasket(variantId, null, null, "my orders");
        }
    }

    @Override
    protected String getRNScreenName() {
        return RNPurchaseHistoryCoordinatorImpl.RN_ORDER_DETAILS_ACTIVITY;
    }

    @Override
    protected Object getRNData() {
        // Initial data for the React Native screen: the launch order's id and type, or an empty
        // map when the params held no order.
        Map<String, Object> initialData = new HashMap<String, Object>();
        if (this.orderData != null && this.orderData.getOrder() != null) {
            initialData.put("id", this.orderData.getOrder().getOrderId());
            initialData.put("type", this.orderData.getOrder().getType());
        }
        return initialData;
    }

    @Override
    public void onReceivedOrderTracking(Map<String, String> jsonBodyResponsesMap) {
        if (proceedRnCompletionHandlerInvoke) {
            // Forwards only the first value of the response map, matching the single order number
            // that performAction requests.
            bridgeHandler.invoke(jsonBodyResponsesMap.values().toArray()[0]);
        }
    }

    @Override
    public void onErrorOrderTracking(Throwable throwable, List<String> ordersNumbers) {
        // Failures are only logged; JavaScript receives no reply for this request.
        Aoc2Log.e(TAG, "onErrorOrderTracking");
    }

    @Override
    public void onAnyOrderTracking() {
        // nothing to do
    }

    //ORDER DETAILS CALLBACK
    @Override
    public void onReceivedOrderDetails(String jsonString) {
        // Not gated by proceedRnCompletionHandlerInvoke, unlike the tracking and related-product
        // replies, so it is delivered even while paused.
        bridgeHandler.invoke(jsonString);
    }

    @Override
    public void onErrorOrderDetails(Throwable throwable) {
        showToast("Error get Order details");
    }

    @Override
    public void onAnyOrderDetails() {

    }

    @Override
    public void onReceivedRelatedProducts(String jsonString) {
        if (proceedRnCompletionHandlerInvoke) {
            bridgeHandler.invoke(jsonString);
        }
    }

    @Override
    public void onErrorRelatedProducts(Throwable throwable) {
        // As with the other errors, JavaScript receives no reply; only a toast is shown.
        showToast("Error get Order related Product");
    }

    @Override
    public void onAnyRelatedProducts() {

    }

    private void processExpressCheckout(AnalyticsBasketEventsInfo basketSynchronizationInfo) {
        if (basketSynchronizationInfo != null) {
            processFBAExpressCheckoutEvent(basketSynchronizationInfo);
            basketViewModel.resetOnProductSynchronized();

            Gson gson = new Gson();

            // Serialized below to {"isExpressCheckoutRequestedFromPurchaseHistory":true} and
            // handed to the checkout screen as its params.
            Map<String, Boolean> map = new HashMap<>();
            // only reached from an express checkout request; the flag itself is already reset here
            map.put("isExpressCheckoutRequestedFromPurchaseHistory", true);

            // This screen is finished first; the redirect then goes to main checkout, passing the
            // current login state so the coordinator can ask for login when needed.
            coordinator.finishCurrentActivity(this);
            coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(), BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, gson.toJson(map));
        }
    }

    private void processFBAExpressCheckoutEvent(AnalyticsBasketEventsInfo basketSynchronizationInfo) {
        final BasketViewModelImpl.BasketOperationType operationType = basketSynchronizationInfo.getOperationType();

        // Only an ADD synchronization is logged. The shared map is cleared first so entries from
        // an earlier event are not carried over, and the origin is set to "my orders" before the
        // map is filled.
        if (BasketViewModelImpl.BasketOperationType.ADD.equals(operationType)) {
            fbaEventsMap.clear();
            basketSynchronizationInfo.setOrigin("my orders");
            fbaEventsMap = AnalyticsProductInfoUtils.fillFbaExpressCheckoutEvent(fbaEventsMap, null, null, currentVariantId, basketSynchronizationInfo);
            fbaEvents.postValue(new FBAEvents(FBATypes.FIREBASE, "express_checkout", fbaEventsMap));
        }
    }

    @Override
    public void fragmentResumed() {
        // Re-enables replies to JavaScript. Responses that arrived while paused were already
        // dropped and are not replayed.
        proceedRnCompletionHandlerInvoke = true;
    }

    @Override
    public void fragmentPaused() {
        proceedRnCompletionHandlerInvoke = false;
    }
}
