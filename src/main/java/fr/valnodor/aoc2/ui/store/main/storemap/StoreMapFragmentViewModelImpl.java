/*
 * Holds the LiveData behind the store map screen. setMediators forwards each non-null store list
 * from the repository into storesList, which the fragment draws. showMap is set false the first
 * time the map becomes ready and true after the fragment reports the stores drawn, which also
 * hides the wait indicator. The address comes straight from the repository.
 */
package fr.valnodor.aoc2.ui.store.main.storemap;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl;

import java.util.List;

public class StoreMapFragmentViewModelImpl extends BaseStoreFragmentViewModelImpl implements StoreMapFragmentViewModel {

    @NonNull
    private final MediatorLiveData<List<LocalStore>> storesMediator = new MediatorLiveData<>();

    public MutableLiveData<List<LocalStore>> storesList = new MutableLiveData<>();
    MutableLiveData<String> mTitle;
    private final LiveData<String> mText;
    boolean displayLoadedStoresList;
    MutableLiveData<Boolean> showMap;
    /**
     * Ensures only the first onMapReady call hides the map.
     */
    boolean isFirstTime;

    public StoreMapFragmentViewModelImpl(StoresRepository storesRepository) {
        mTitle = new MutableLiveData<>();
        // Derived from the title, e.g. setIndex("StoreMapFragment") makes getText emit "section
        // StoreMapFragment".
        mText = Transformations.map(mTitle, input -> "section " + input);
        showMap = new MutableLiveData<>();
        this.storesRepository = storesRepository;
        isFirstTime = true;
    }

    @Override
    public void setIndex(String index) {
        mTitle.setValue(index);
    }

    @Override
    public LiveData<String> getText() {
        return mText;
    }

    public void onMapReady(boolean locationPermissionGranted) {
        if ( isFirstTime)
        {
            showMap.setValue(false);
            isFirstTime = false;
        }
    }

    /**
     * Called by the fragment after it processes each non-empty list.
     */
    public void mapFinishedDisplayingStores() {
        showMap.setValue(true);
        showWait(false);
    }

    @Override
    public void searchLocationStores(Location location) {
        displayLoadedStoresList = true;
    }

    @Override
    public MutableLiveData<String> getObservableAddress() {
        return storesRepository.getObservableAddress();
    }

    @Override
    public void onLoadMoreClicked() {
        displayLoadedStoresList = true;
    }

    private void storesListChanged(List<LocalStore> tmpList) {
        // postValue works from any thread, but several posts before the main thread runs deliver
        // only the last list.
        storesList.postValue(tmpList);
    }

    @Override
    public void setMediators() {
        super.setMediators();
        // Observes with the lifeCycleOwner field from the base class; null lists are dropped.
        storesRepository.getObservableStores().observe(lifeCycleOwner, storesList -> {
            if (storesList != null) {
                storesListChanged(storesList);
            }
        });
    }

    @Override
    public void removeMediators() {
        storesMediator.removeSource(storesRepository.getObservableStores());
    }
}
