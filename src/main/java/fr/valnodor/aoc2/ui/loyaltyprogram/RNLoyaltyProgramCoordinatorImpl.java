/*
 * Coordinator for the loyalty program screens. It maps the route "loyaltyprogram.webview" to the
 * conditions web view activity, logs state changes, and filters React Native route pushes so that
 * only this route reaches the parent's navigation.
 */
package fr.valnodor.aoc2.ui.loyaltyprogram;

import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions.ConditionsWebViewActivity;
import fr.valnodor.aoc2.utils.Aoc2Log;

/**
 * Coordinator for Loyalty Program with Manage my account
 */
public class RNLoyaltyProgramCoordinatorImpl extends RNBaseCoordinatorImpl {

    private static final String TAG = RNLoyaltyProgramCoordinatorImpl.class.getSimpleName();

    private static final String LOYALTY_PROGRAM_WEB_VIEW = "loyaltyprogram.webview";

    /**
     * Registration happens in the constructor, so the route is known before any push arrives.
     */
    public RNLoyaltyProgramCoordinatorImpl() {
        // Register activities
        register(LOYALTY_PROGRAM_WEB_VIEW, new ActivityParams(ConditionsWebViewActivity.class));
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    /**
     * Any route other than the web view one is silently ignored.
     */
    @Override
    public void pushReactNativeRoute(String route, String params) {
        if (LOYALTY_PROGRAM_WEB_VIEW.equals(route)) {
            super.pushReactNativeRoute(route, params);
        }
    }
}
