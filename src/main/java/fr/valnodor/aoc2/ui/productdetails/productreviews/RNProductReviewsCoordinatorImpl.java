/*
 * Routes the reviews flow. The constructor names the state "productReviews" and maps three route
 * keys to activities: filter groups, filter refinements and the review form. pushReactNativeRoute
 * adapts the initial props per route before delegating to the base push. Each ended callback
 * finishes the activity of the given view model.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;

public class RNProductReviewsCoordinatorImpl extends RNBaseCoordinatorImpl implements RNProductReviewsCoordinator {

    private static final String RN_PRODUCTS_REVIEWS_GROUPS_ACTIVITY_KEY = "shop.reviews.filter.groups";
    private static  final String RN_PRODUCTS_REVIEWS_REFINEMENTS_ACTIVITY_KEY = "shop.reviews.filter.refinements";
    /**
     * Public because the reviews view model compares routes against it to send review writing
     * through login.
     */
    public static final String RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY = "reviews.form";

    private static final String TAG = RNProductReviewsCoordinatorImpl.class.getSimpleName();


    public RNProductReviewsCoordinatorImpl() {
        state = "productReviews";

        register(RN_PRODUCTS_REVIEWS_GROUPS_ACTIVITY_KEY,
                new ActivityParams(RNProductReviewsGroupsActivity.class));

        register(RN_PRODUCTS_REVIEWS_REFINEMENTS_ACTIVITY_KEY,
                new ActivityParams(RNProductReviewsRefinementsActivity.class));

        register(RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY,
                new ActivityParams(RNProductWriteReviewActivity.class));
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    @Override
    public void onRefinementsEnded(BaseActivityViewModel baseAct) {
        finishCurrentActivity(baseAct);
    }

    @Override
    public void onGroupsEnded(BaseActivityViewModel baseAct) {
        finishCurrentActivity(baseAct);
    }

    @Override
    public void onReviewsFormEnded(BaseActivityViewModel baseAct) {
        finishCurrentActivity(baseAct);
    }

    @Override
    public void pushReactNativeRoute(String routeName, String initialPropsString) {
        Gson gson = new Gson();
        // Props are parsed for every route, so callers pass JSON in the RNReviewsInitialData shape
        // even though only the groups route uses the parsed value.
        RNReviewsInitialData rnReviewsInitialData =
                gson.fromJson(initialPropsString, RNReviewsInitialData.class);

        // For the groups route the props become just the product master id, e.g. JSON holding id
        // "P1" is forwarded as "P1"; the other routes get the JSON unchanged.
        if(RN_PRODUCTS_REVIEWS_GROUPS_ACTIVITY_KEY.equals(routeName)) {
            //Groups get the product Id
            initialPropsString = rnReviewsInitialData.getProductMasterId();

        } else if (RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY.equals(routeName)) {

        } else if (RN_PRODUCTS_REVIEWS_REFINEMENTS_ACTIVITY_KEY.equals(routeName)) {

        }
        super.pushReactNativeRoute(routeName, initialPropsString);
    }
}
