/*
 * Lets the activity refresh wish-list icons in the basket fragment that is shown.
 */
package fr.valnodor.aoc2.ui.basket.main;

public interface BasketFragment {
    void updateWishListIconsFor(String productId, boolean inWishList);
}
