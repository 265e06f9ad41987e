/*
 * Callbacks from one wishlist row to its host. Every call hands over that row's product details,
 * so the host needs no position lookup to know which product was acted on.
 */
package fr.valnodor.aoc2.ui.wishlist.main;

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;

/** Actions on a product of the wishlist: its tile, its menu and the sliding buttons. */
public interface WishlistItemListener {
    void onSelectItem(LocalProductMainDetails wishlistProductItem);

    void onMenuClicked(LocalProductMainDetails wishlistProductItem);

    void onProductClicked(LocalProductMainDetails wishlistProductItem);

    void onDeleteClicked(LocalProductMainDetails wishlistProductItem);

    void onAddToBasketClicked(LocalProductMainDetails wishlistProductItem);

    void onNotifyMeClicked(LocalProductMainDetails wishlistProductItem);

    void onShareClick(LocalProductMainDetails wishlistProductItem);
}
