/*
 * View model contract of the store map page. It takes an index string, exposes a text and an
 * observable address as LiveData, searches stores around a Location, loads more on request and
 * removes its mediators.
 */
package fr.valnodor.aoc2.ui.store.main.storemap;

import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModel;

/** View model contract for the store map page. */
public interface StoreMapFragmentViewModel extends BaseStoreFragmentViewModel {
    void setIndex(String index);

    LiveData<String> getText();

    void searchLocationStores(Location location);

    MutableLiveData<String> getObservableAddress();

    void onLoadMoreClicked();

    void removeMediators();
}
