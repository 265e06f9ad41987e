/*
 * Drives the product reviews React Native screen. onViewReady parses the JSON launch params to get
 * the product master id and keeps the raw JSON for later navigation. It also shows a wait overlay
 * that onAnyProductReviews hides. Review-load actions from the bridge go to
 * ProductReviewsRepository with the bridge callback, which comes back through
 * onReceivedProductReviews and is invoked with the response. Moving to the review form goes
 * through a login request; after a user change, pending next-screen data from the coordinator is
 * pushed when the user is logged in.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.ProductReviewsRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.react.data.pdpreviews.RNPdpReviewsParams;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.HashMap;
import java.util.Map;

public class RNProductReviewsActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>
        implements RNProductReviewsActivityViewModel, ProductReviewsRepository.ReviewsCallBack {

    private static final String TAG = RNProductReviewsActivityViewModelImpl.class.getSimpleName();

    private final ProductReviewsRepository productReviewsRepository;
    /**
     * Null until onViewReady parses it; getRNData and review loads read it.
     */
    private String productMasterId;
    private String rnReviewsInitialDataJson;
    /**
     * Read once in the constructor, so a value stored later does not reach this view model.
     */
    private final String bazarVoicePasskey;

    public RNProductReviewsActivityViewModelImpl(Application app,
                                          ProductReviewsRepository productReviewsRepository,
                                          RNProductReviewsCoordinatorImpl coordinator,
                                          SettingsConfigurationRepository settingsConfigurationRepository,
                                          Aoc2SharedPreferences aoc2SharedPreferences,
                                          SiteConfigurationRepository siteConfigurationRepository) {

        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);

        this.productReviewsRepository = productReviewsRepository;
        this.bazarVoicePasskey = aoc2SharedPreferences.getBazarVoiceDynamicPasskey();

        Aoc2Log.d(TAG, "in RNProductReviewsActivityViewModelImpl");
    }



    @Override
    public void onViewReady(String paramsString) {
        super.onViewReady();
        // The overlay stays until onAnyProductReviews hides it.
        showWaitBlack(true);
        // Kept as raw JSON because push forwards it unchanged to every route.
        rnReviewsInitialDataJson = paramsString;

        RNReviewsInitialData rnReviewsInitialData =
                new Gson().fromJson(paramsString, RNReviewsInitialData.class);

        productMasterId = rnReviewsInitialData.getProductMasterId();

        // Called last, after productMasterId is set, so getRNData can return the id.
        setRNViewBundle();
    }

    @Override
    public void push(String routeName, String params, Callback jsCallback) {

        // Writing a review goes through the coordinator's login request with the login state, the
        // route and the JSON to resume with; onUserChanged later pushes the pending route once the
        // user is logged in.
        if(RNProductReviewsCoordinatorImpl.RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY.equals(routeName)) {
            coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), routeName, rnReviewsInitialDataJson);

        } else {
            //This includes groups, refinements
            coordinator.pushReactNativeRoute(routeName, rnReviewsInitialDataJson);
        }
    }

    @Override
    public void performAction(String actionName, String paramsString, Callback bridgeCallback) {

        // The bridge callback is stored before the action name is matched, so an unhandled action
        // still replaces the stored one.
        this.bridgeHandler = bridgeCallback;

        // Only the reviews-load action is handled; any other action name is ignored.
        if(actionName.equals(RNActionNames.REVIEWS_LOAD_DATA.getActionName())) {
            // Paging offset, sort order and filters come from the JS side, while the product id
            // comes from onViewReady.
            RNPdpReviewsParams rnPdpReviewsParams = new Gson().fromJson(paramsString, RNPdpReviewsParams.class);
            productReviewsRepository.loadProductReviews(this,
                                                        productMasterId,
                                                        rnPdpReviewsParams.getOffset(),
                                                        rnPdpReviewsParams.getOrderBy(),
                                                        rnPdpReviewsParams.getFiltersArray(),
                                                        bazarVoicePasskey,
                                                        bridgeCallback);

        }
    }

    @Override
    protected String getRNScreenName() {
        return "reviews.main";
    }

    @Override
    protected Object getRNData() {
        // A new map on each call, holding the product master id under the key "productId".
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productMasterId);
        return params;
    }

    @Override
    public void onAnyProductReviews() {
        showWaitBlack(false);
    }

    @Override
    public void onReceivedProductReviews(String productReviewsResponse, Callback bridgeCallback) {
        // Hands the raw response string back to the JS caller through the callback that was passed
        // into loadProductReviews.
        bridgeCallback.invoke(productReviewsResponse);
    }

    @Override
    public void onErrorProductReviews(Throwable throwable) {
        Aoc2Log.e(TAG, "Did Not Receive Reviews");
    }

    @Override
    protected void onUserChanged(User user) {
        super.onUserChanged(user);

        // Fetched before the login check, so it is requested on every user change, logged in or
        // not.
        NextScreenData nextScreenData = coordinator.consumeNextScreenData();
        // The pending route is pushed only for a logged-in user with saved data, such as a review
        // form requested while logged out.
        if (aoc2SharedPreferences.isUserLoggedIn() && nextScreenData != null) {
            coordinator.pushReactNativeRoute(nextScreenData.getName(), nextScreenData.getParams());
        }
    }
}
