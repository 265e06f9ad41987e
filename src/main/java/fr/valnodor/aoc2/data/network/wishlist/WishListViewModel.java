/*
 * Implemented by WishListViewModelImpl on top of WishListRepositoryImpl. toggle chooses add or
 * remove from isInWishList, and every outcome comes back through
 * notifyLastWishListVariantIdChanged.
 */
package fr.valnodor.aoc2.data.network.wishlist;

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;

/** The signed-in customer's wish list as the screens use it: membership of variants and toggling. */
public interface WishListViewModel {
    void toggle(WishListItemToUpdate wishListItemToUpdate);

    boolean isInWishList(String variantId);

    int getWishListCount();

    void notifyLastWishListVariantIdChanged(WishListVariantChangeData wishListVariantChangeData);

    void loadWishlistIds();

    void resetWishList();
}
