/*
 * Callback for a click on an item's wish list icon, with that item.
 */
package fr.valnodor.aoc2.data.network.wishlist;

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;

public interface WishlistIconClickedListener {
    void onWishlistClicked(WishListItemToUpdate wishListItemToUpdate);
}
