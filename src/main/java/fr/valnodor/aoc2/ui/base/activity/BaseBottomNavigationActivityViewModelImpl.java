/*
 * Maps each bottom menu item of a top-level screen to one coordinator navigation call, passing
 * this view model and, for every tab except home, the activity. Store and shop open on fixed
 * sections named by string keys. Back makes the same call as the home item.
 */
package fr.valnodor.aoc2.ui.base.activity;

import android.app.Activity;
import android.app.Application;

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;

/**
 * View model of a top-level screen: each bottom menu item replaces the screen with its tab, and
 * back leads to the home tab.
 */
public class BaseBottomNavigationActivityViewModelImpl<C extends AppCoordinatorImpl> extends BaseWithToolbarActivityViewModelImpl<C> implements BaseBottomNavigationActivityViewModel {

    public BaseBottomNavigationActivityViewModelImpl(Application application, C coordinator) {
        super(application, coordinator);
    }

    @Override
    public void onBackPressed(Activity activity) {
        coordinator.gotoHomeCard(this, false);
    }

    @Override
    public void onStoreBottomMenuItemClicked(Activity activity) {
        // store_map picks the section the store tab opens on; the shop tab gets by_categories in
        // the same way.
        coordinator.gotoStore(this, activity, "store_map");
    }

    @Override
    public void onShopBottomMenuItemClicked(Activity activity) {
        coordinator.gotoShop(this, activity, "by_categories");
    }

    @Override
    public void onHomeBottomMenuItemClicked(Activity activity) {
        coordinator.gotoHomeCard(this, false);
    }

    @Override
    public void onInspirationBottomMenuItemClicked(Activity activity) {
        coordinator.gotoInspiration(this, activity);
    }

    @Override
    public void onProfileBottomMenuItemClicked(Activity activity) {
        coordinator.gotoProfile(this, activity);
    }

    @Override
    public void onWishListBottomMenuItemClicked(Activity activity) {
        coordinator.gotoWishList(this, activity);
    }
}
