/*
 * Controls the map page's visibility and wait indicator. The first onViewReady hides the map and
 * shows the wait only when location permission is granted; mapFinishedDisplayingStores shows the
 * map and ends the wait.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.map

import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl

/** The map stays hidden from the first view until the markers of a store list are drawn. */
class ClickAndCollectMapFragmentViewModelImpl(storesRepository: StoresRepository) : BaseStoreFragmentViewModelImpl() {

    val showMap = MutableLiveData<Boolean>()
    /**
     * Limits the hide in onViewReady to the first call, so a later ready call cannot hide a map
     * that is already shown.
     */
    private var isFirstTime = true

    init {
        // The base class field is set here, since the base constructor takes no repository.
        this.storesRepository = storesRepository
    }

    fun onViewReady(locationPermissionGranted: Boolean) {
        if (isFirstTime) {
            isFirstTime = false
            showMap.value = false
            if (locationPermissionGranted) showWait(true)
        }
    }

    fun onRefreshCurrentLocation() {
        showWait(true)
    }

    fun mapFinishedDisplayingStores() {
        showMap.value = true
        showWait(false)
    }
}
