package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.app.Application;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the React Native review form: it is opened with the reviews initial data (the master
 * product and its details) and closes on pop.
 */
public class RNProductWriteReviewActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNProductReviewsCoordinatorImpl> {

    private RNReviewsInitialData rnReviewsInitialData;

    public RNProductWriteReviewActivityViewModelImpl(Application app,
                                                     RNProductReviewsCoordinatorImpl coordinator,
                                                     SettingsConfigurationRepository settingsConfigurationRepository,
                                                     SiteConfigurationRepository siteConfigurationRepository) {
        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
    }

    @Override
    public void onViewReady(String paramsString) {
        super.onViewReady();
        rnReviewsInitialData = new Gson().fromJson(paramsString, RNReviewsInitialData.class);
        setRNViewBundle();
    }

    @Override
    public void pop() {
        coordinator.onReviewsFormEnded(this);
    }

    @Override
    protected String getRNScreenName() {
        return RNProductReviewsCoordinatorImpl.RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY;
    }

    @Override
    protected Object getRNData() {
        Map<String, Object> data = new HashMap<>();
        if (rnReviewsInitialData != null) {
            data.put("productId", rnReviewsInitialData.getProductMasterId());
            data.put("product", rnReviewsInitialData.getProduct());
        }
        return data;
    }
}
