/*
 * Routes the purchase-history flow. The constructor sets the coordinator state and registers two
 * route names, each mapped to an activity: order details, and main checkout with a fixed JSON
 * parameter string. pushReactNativeRoute passes only those two names on to the base
 * implementation. The start-shopping action hands off to gotoShop with the by_categories value.
 */
package fr.valnodor.aoc2.ui.purchaseHistory;

import android.app.Activity;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity;
import fr.valnodor.aoc2.ui.purchaseHistory.orderDetails.RNOrderDetailsActivity;
import fr.valnodor.aoc2.utils.Aoc2Log;

public class RNPurchaseHistoryCoordinatorImpl extends RNBaseCoordinatorImpl {
    private static final String TAG = RNPurchaseHistoryCoordinatorImpl.class.getSimpleName();
    public static final String RN_ORDER_DETAILS_ACTIVITY = "account.history.order.detail";

    public RNPurchaseHistoryCoordinatorImpl() {
        state = "purchasehistory";
        register(RN_ORDER_DETAILS_ACTIVITY, new ActivityParams(RNOrderDetailsActivity.class));
        register(BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, new ActivityParams(RNMainCheckoutActivity.class, "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"));
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    @Override
    public void pushReactNativeRoute(String routeName, String routeParams) {
        // The two checks are independent ifs. Any route name other than these two constants falls
        // through both and is silently dropped, with nothing pushed.
        if (RN_ORDER_DETAILS_ACTIVITY.equals(routeName)) {
            super.pushReactNativeRoute(routeName, routeParams);
        }
        if (BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN.equals(routeName)) {
            super.pushReactNativeRoute(routeName, routeParams);
        }
    }

    public void onStartShoppingClicked(BaseActivityViewModel viewModel, Activity activity) {
        gotoShop(viewModel, activity, "by_categories");
    }


}
