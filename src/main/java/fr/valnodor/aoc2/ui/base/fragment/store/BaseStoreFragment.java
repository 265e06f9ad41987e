/*
 * Calls a host activity makes on its store fragment. They cover permission and location events, a
 * search for stores near a given Location, and loading further results.
 */
package fr.valnodor.aoc2.ui.base.fragment.store;

import android.location.Location;

/** A fragment listing or mapping stores, driven by its host activity. */
public interface BaseStoreFragment {
    void showWaitInFragment(Boolean show);

    void showSearchMessage(boolean show);

    void onPermissionChecked();

    void onRefreshCurrentLocation();

    void searchLocationStores(Location location);

    void onLoadMoreClicked();
}
