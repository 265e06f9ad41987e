/*
 * Lets fragments reach the wish list view model owned by their host activity and report a variant
 * change back to it, through two calls the activity implements.
 */
package fr.valnodor.aoc2.ui.base.activity;

import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;

/** An activity that shares its wish list view model with its fragments and hears of wish list changes. */
public interface ActivityWithWishList {
    WishListViewModel getWishListViewModel();

    void onWishListChanged(WishListVariantChangeData wishListVariantChangeData);
}
