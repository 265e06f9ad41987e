/*
 * Works like the filter groups view model, with its own route and end callback. It keeps the raw
 * opening params, sends them to the React Native screen under params, and reuses them for pushes
 * that carry none. Pop ends the refinements step through the coordinator.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.app.Application;

import com.facebook.react.bridge.Callback;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the React Native review filter refinements screen: it is opened with the reviews params,
 * pushes the next filter screen through the coordinator and closes on pop.
 */
public class RNProductReviewsRefinementsActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNProductReviewsCoordinatorImpl> {

    private String paramsString;

    public RNProductReviewsRefinementsActivityViewModelImpl(Application app,
                                                    RNProductReviewsCoordinatorImpl coordinator,
                                                    SettingsConfigurationRepository settingsConfigurationRepository,
                                                    SiteConfigurationRepository siteConfigurationRepository) {
        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
    }

    @Override
    public void onViewReady(String paramsString) {
        super.onViewReady();
        this.paramsString = paramsString;
        setRNViewBundle();
    }

    @Override
    public void push(String routeName, String params, Callback jsCallback) {
        // Null params fall back to the opening params, so the reviews context is passed along the
        // filter chain.
        coordinator.pushReactNativeRoute(routeName, params != null ? params : paramsString);
    }

    @Override
    public void pop() {
        // Uses the refinements end callback, not the groups one.
        coordinator.onRefinementsEnded(this);
    }

    @Override
    protected String getRNScreenName() {
        return "shop.reviews.filter.refinements";
    }

    @Override
    protected Object getRNData() {
        Map<String, Object> data = new HashMap<>();
        // Unlike on the groups screen, the string goes under params, not under productId.
        data.put("params", paramsString);
        return data;
    }
}
