/*
 * View model contract of the share screen: one call with a Context and the raw JSON string the
 * screen was opened with.
 */
package fr.valnodor.aoc2.ui.wishlist.share;

import android.content.Context;

import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModel;

/** The screen that picks wishlist products to share; it opens with the products as JSON. */
public interface ShareWishlistActivityViewModel extends BaseBottomNavigationActivityViewModel {
    void onViewReady(Context context, String dataJson);
}
