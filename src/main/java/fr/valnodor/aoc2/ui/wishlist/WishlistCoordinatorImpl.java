/*
 * Sets up navigation for the wishlist screens. The constructor sets the coordinator state to
 * "account" and an empty NextScreenData. It then registers two keys with ActivityParams: the
 * share-wishlist screen, and the main checkout screen with fixed props. The methods below route
 * user actions to the inherited gotoShop, finishCurrentActivity and pushNewActivity helpers.
 */
package fr.valnodor.aoc2.ui.wishlist;

import android.app.Activity;

import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity;
import fr.valnodor.aoc2.ui.wishlist.share.ShareWishlistActivity;

public class WishlistCoordinatorImpl extends RNBaseCoordinatorImpl {
    private static final String TAG = WishlistCoordinatorImpl.class.getSimpleName();
    public static final String WISHLIST_SHARE_KEY = "wishlist.share";

    public static final String SHOP = "catalog.categories";


    public WishlistCoordinatorImpl() {
        state = "account";
        nextScreenData = new NextScreenData();

        register(WISHLIST_SHARE_KEY, new ActivityParams(ShareWishlistActivity.class));
        // Reuses the checkout key from BasketCoordinatorImpl, so a push with that key from here
        // opens checkout with this fixed JSON naming the page ID and template.
        register(BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, new ActivityParams(RNMainCheckoutActivity.class,
                "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"));
    }

    @Override
    public void gotoWishList(BaseActivityViewModel viewModel, Activity activity) {}

    public void onStartShoppingClicked(BaseActivityViewModel viewModel, Activity activity) {
        // Opens the shop in the fixed "by_categories" mode.
        gotoShop(viewModel, activity, "by_categories");
    }

    public void onShareWishListEnded(BaseActivityViewModel viewModel) {
        finishCurrentActivity(viewModel);
    }

    public void gotoShareWishlist(String rnProps) {
        // The caller's rnProps go to the share screen unchanged.
        pushNewActivity(WISHLIST_SHARE_KEY, rnProps);
    }

}
