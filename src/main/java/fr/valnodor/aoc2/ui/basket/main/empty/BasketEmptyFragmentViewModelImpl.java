/*
 * View model for the empty-basket screen. viewReady starts the user observer, publishes the
 * reassurance service list and asks for recommendations. Click callbacks then route to the basket
 * view model, the coordinator or the wishlist. A wishlist tap made while logged out is stored in
 * productToAddToWishlist. onUserChanged replays that tap once a login is seen. The shared
 * preferences answer both "is the user logged in" and the local config values used for the service
 * links.
 */
package fr.valnodor.aoc2.ui.basket.main.empty;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.basket.BasketViewModel;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.model.basket.BasketService;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.recommendation.RecommendationRepository;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.user.UserViewModel;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.ReinsuranceUtils;
import fr.valnodor.aoc2.utils.T2sUtils;

import java.util.List;

@SuppressWarnings("squid:S1192")
public class BasketEmptyFragmentViewModelImpl extends BaseFragmentViewModelImpl
        implements BasketEmptyFragmentViewModel, RecommendationRepository.RecommendationCallBack,
        BasketThumbnailView.BasketThumbnailListener, WishlistIconClickedListener {

    private static final String TAG = BasketEmptyFragmentViewModelImpl.class.getSimpleName();

    private final UserViewModel userViewModel;
    private final RecommendationViewModelImpl recommendationViewModel;
    private final BasketViewModel basketViewModel;

    /**
     * Read only when the recommendation request body is built in viewReady, so it has to be
     * assigned before viewReady runs for the request to carry it.
     */
    public String deviceUniqueId;

    private final Aoc2SharedPreferences aoc2SharedPreferences;

    private final BasketCoordinatorImpl basketCoordinator;

    private final WishListViewModelImpl wishListViewModel;

    /**
     * Filled once per viewReady with the reassurance entries, which depend on whether the user has
     * a gold account.
     */
    public MutableLiveData<List<BasketService>> reinsuranceIdsSuffixesMutable = new MutableLiveData<>();

    // Recommendation blocks, each block being a list of products
    public MutableLiveData<List<List<LocalProductMainDetails>>> recommendations = new MutableLiveData<>();

    private Boolean isWishlistLoginRequested = false;
    /**
     * Item whose wishlist toggle waits for a login; only the latest logged-out tap is kept, since
     * each one overwrites it.
     */
    private WishListItemToUpdate productToAddToWishlist;

    public BasketEmptyFragmentViewModelImpl(BasketViewModelImpl basketViewModel, RecommendationViewModelImpl recommendationViewModel,
                                            Aoc2SharedPreferences aoc2SharedPreferences,
                                            UserViewModelImpl userViewModel,
                                            BasketCoordinatorImpl basketCoordinator, WishListViewModelImpl wishListViewModel) {
        this.userViewModel = userViewModel;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.recommendationViewModel = recommendationViewModel;
        this.basketViewModel = basketViewModel;
        this.basketCoordinator = basketCoordinator;
        this.wishListViewModel = wishListViewModel;
    }

    @Override
    public void viewReady() {
        setObserver();
        // The user observer is registered before the first request, so a login that happens after
        // this screen is shown can still replay a pending wishlist tap.
        reinsuranceIdsSuffixesMutable.setValue(ReinsuranceUtils.setReinsuranceInfo(aoc2SharedPreferences, userViewModel.isGoldAccount()));
        recommendationViewModel.getT2SRecommendations(getT2SRecommendationsBodyData(), null, null);
    }

    private void setObserver() {
        // Uses the lifeCycleOwner from the base class, so updates stop when that owner is
        // destroyed and the observer is removed with it.
        userViewModel.getObservableUser().observe(lifeCycleOwner, this::onUserChanged);
    }

    private void onUserChanged(User user) {
        // The emitted User is not inspected; the stored login flag decides. The pending item is
        // toggled at most once and then cleared, so a later user update does not toggle it again.
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            isWishlistLoginRequested = false;
            if(productToAddToWishlist != null) {
                wishListViewModel.toggle(productToAddToWishlist);
                productToAddToWishlist = null;
            }

        }
    }

    /**
     * Returns the recommendation view model's LiveData, not this class's recommendations field,
     * which is filled only by onReceivedRecommendations.
     */
    @Override
    public MutableLiveData<List<List<LocalProductMainDetails>>> recommendations() {
        return recommendationViewModel.recommendations;
    }

    @Override
    public MutableLiveData<Boolean> loadingRecommendations() {
        return recommendationViewModel.loadingRecommendations;
    }

    @Override
    public void onServiceClicked(Context context, String urlSuffix) {

        // Configured customer-service number, compared against the tapped entry to choose between
        // a phone call and the terms page.
        String callCustomerService = aoc2SharedPreferences.getLocalConfig().getValue("REINSURANCE_PHONE_CUSTOMER_SERVICE");

        if(urlSuffix != null) {
            String customerCleaned = urlSuffix.replace(" ", "");

            // Keeps only digits and dots, for example "01 23 45 67 89" becomes "0123456789".
            String phoneNumber = customerCleaned.replaceAll("[^\\d.]", "");

            // Calls if the spaceless suffix contains the configured number, or if it holds at
            // least that number's length minus one digits. With a 10-character config value, a
            // suffix of 9 or more digits calls; anything else opens the terms URL.
            if (urlSuffix.replace(" ", "").contains(callCustomerService) || phoneNumber.length() >= (callCustomerService.length() - 1)) {
                basketCoordinator.callPhoneNumber(context, callCustomerService);

            } else {
                String webUrl = aoc2SharedPreferences.getLocalConfig().getValue("cgvUrl");
                // With no terms URL in the config, the tap does nothing; a null urlSuffix is also
                // ignored.
                if(webUrl !=  null) {
                    basketCoordinator.onMyAccountCgvClicked(webUrl);
                }
            }
        }
    }

    @Override
    public void onReceivedRecommendations(List<List<LocalProductMainDetails>> fitList) {
        this.recommendations.setValue(fitList);
    }

    @Override
    public void onAny() {
        // Not needed in this screen
    }

    @Override
    public void onErrorReceivingRecommendations() {
        // Not needed in this screen
    }

    @Override
    public void onAddToBasketClicked(LocalProductMainDetails localProductMainDetails) {
        // Adds by variant id rather than product id, with no extra options and a fixed source
        // label.
        basketViewModel.addProductToBasket(localProductMainDetails.getVariantId(), null, null, "cart screen");
    }

    @Override
    public void onOpenProductDetailsPageClicked(LocalProductMainDetails localProductMainDetails) {
        String productId = localProductMainDetails.getProductId();
        Aoc2Log.d(TAG, "onProductClicked, productId=" + productId, false);
        // The product-set flag is forwarded so the coordinator can open the matching detail page.
        basketCoordinator.onProductSelected(productId, localProductMainDetails.isProductSet(), "product screen");
    }

    /**
     * Builds the request for the empty-cart page slot from the device id, the page and channel ids
     * given by T2sUtils, and the user's encrypted email.
     */
    private T2SRecommendationsBody getT2SRecommendationsBodyData() {
        T2SRecommendationsBody t2SRecommendationsBody = new T2SRecommendationsBody();
        t2SRecommendationsBody.setTID(this.deviceUniqueId);
        t2SRecommendationsBody.setPID(T2sUtils.Companion.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_EMPTY_CART_PAGE));
        t2SRecommendationsBody.setCID(T2sUtils.Companion.getT2sCidValue());
        t2SRecommendationsBody.setUEM(userViewModel.getUserEncryptedEmail());

        return t2SRecommendationsBody;
    }

    @Override
    public void onWishlistClicked(WishListItemToUpdate wishListItemToUpdate) {

        // Logged-in users toggle at once; otherwise the item is kept and login is requested, and
        // onUserChanged finishes the toggle after login.
        if (aoc2SharedPreferences.isUserLoggedIn()) {
                wishListViewModel.toggle(wishListItemToUpdate);
        } else {
            isWishlistLoginRequested = true;
            productToAddToWishlist = wishListItemToUpdate;
            basketCoordinator.onUserLoginRequested();
        }
    }

}
