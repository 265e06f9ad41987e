/*
 * Adds the bottom bar to a React Native screen's view model. Each menu item makes the same
 * coordinator call with the same arguments as the non-React top-level base, and back leads to the
 * home tab. offersCount carries the number a subclass passes to updateOffersCount.
 */
package fr.valnodor.aoc2.ui.base.activity;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;

/**
 * React Native top-level screen: the bottom menu as in BaseBottomNavigationActivityViewModelImpl,
 * and the offers count shown on the profile item.
 */
public abstract class RNBaseBottomNavigationActivityViewModelImpl<C extends RNBaseCoordinatorImpl> extends RNBaseActivityViewModelImpl<C> implements BaseBottomNavigationActivityViewModel {

    public MutableLiveData<Integer> offersCount = new MutableLiveData<>();

    public RNBaseBottomNavigationActivityViewModelImpl(Application application, C coordinator,
                                                       SettingsConfigurationRepository settingsConfigurationRepository,
                                                       SiteConfigurationRepository siteConfigurationRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
    }

    /**
     * postValue can be called from any thread; for example, posting 3 and then 5 before the main
     * thread runs delivers only 5 to the observer.
     */
    protected void updateOffersCount(int count) {
        offersCount.postValue(count);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back makes the same call as the home item instead of the bridge's pop.
        coordinator.gotoHomeCard(this, false);
    }

    @Override
    public void onStoreBottomMenuItemClicked(Activity activity) {
        // Same section keys as the non-React base, so both kinds of screen open the store and shop
        // tabs on the same section.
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
