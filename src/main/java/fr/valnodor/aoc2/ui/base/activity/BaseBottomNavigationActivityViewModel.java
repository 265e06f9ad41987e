/*
 * Declares the bottom bar handlers of a top-level screen. Each one takes the current activity,
 * which the implementations pass on to the coordinator, and back takes it as well.
 */
package fr.valnodor.aoc2.ui.base.activity;

import android.app.Activity;

/** A top-level screen with the bottom navigation bar. */
public interface BaseBottomNavigationActivityViewModel extends BaseWithToolbarActivityViewModel {
    void onBackPressed(Activity activity);

    void onStoreBottomMenuItemClicked(Activity activity);

    void onShopBottomMenuItemClicked(Activity activity);

    void onHomeBottomMenuItemClicked(Activity activity);

    void onInspirationBottomMenuItemClicked(Activity activity);

    void onProfileBottomMenuItemClicked(Activity activity);

    void onWishListBottomMenuItemClicked(Activity activity);
}
