/*
 * Declares what the store activity's view model must handle: setup with a Places client once the
 * view is ready, the permission check result and location updates, the selected page and the
 * current-location flag, navigation to a service, info-window taps, and screen tracking by index.
 */
package fr.valnodor.aoc2.ui.store.main;

import android.content.Context;
import android.location.Location;

import com.google.android.libraries.places.api.net.PlacesClient;

import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModel;

public interface StoreActivityViewModel extends BaseBottomNavigationActivityViewModel {

    void onViewReady(Context applicationContext, PlacesClient placesClient);

    void onPermissionsChecked();

    void updateLocation(Context applicationContext, Location location);

    void setCurrentPage(int position);

    void setOnCurrentLocation(boolean current);
    void goToServiceDetailsId(String serviceId);
    void onInfoWindowClick(LocalStore store);
    void onInfoWindowGoThereBtnClicked(Context context, LocalStore store);
    void trackFbaTreeStructureScreen(int screenIndex);

}
