/*
 * Holds the address map screen's state: a title mapped into display text, and a showMap flag
 * decided the first time the map reports ready. The fragment calls setIndex on creation and
 * onMapReady after each map setup.
 */
package fr.valnodor.aoc2.ui.addressmap.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl

class AddressMapFragmentViewModelImpl(storesRepository: StoresRepository) :
        BaseStoreFragmentViewModelImpl(),
        AddressMapFragmentViewModel {

    private var mTitle = MutableLiveData<String>()

    /**
     * For a title of "X" this emits "section X".
     */
    override val text: LiveData<String> = Transformations.map(mTitle) { input: String? ->
        "section $input"
    }

    var showMap = MutableLiveData<Boolean>()

    init {
        this.storesRepository = storesRepository
    }

    var isFirstTime = true

    override fun setIndex(index: String) {
        mTitle.value = index
    }

    /**
     * Only the first call acts: it sets showMap to false, then to true with the wait indicator
     * hidden if permission is granted; later calls change nothing.
     */
    fun onMapReady(locationPermissionGranted: Boolean){
        if (isFirstTime){
            showMap.value = false
            isFirstTime = false
            if (locationPermissionGranted){
                showMap.value = true
                showWait(false)
            }
        }
    }
}
