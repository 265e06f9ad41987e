/*
 * Turns a location response into a Click And Collect stores request around its coordinates. It
 * saves that point as a LatLng in a shared reference for later steps. When the location or either
 * coordinate is absent, it returns an empty source and leaves the reference unchanged.
 */
package fr.valnodor.aoc2.data.stores

import com.google.android.gms.maps.model.LatLng

import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.remote.Location
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.stores.remote.StoresResponse

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.atomic.AtomicReference

/**
 * Fetches Click And Collect stores near the address location.
 */
internal class AddressLocationStoresFetch(
        _addressLocationLatLng: AtomicReference<LatLng>,
        _repository: StoresRepository,
        _variantId: String?,
        _isLaunchedFromCheckout: Boolean) : (LocationResponse)
-> ObservableSource<out StoresResponse> {
    val addressLocationLatLng: AtomicReference<LatLng> = _addressLocationLatLng
    val repository: StoresRepository = _repository
    val variantId: String? = _variantId
    val isLaunchedFromCheckout: Boolean = _isLaunchedFromCheckout

    override operator fun invoke(response: LocationResponse): ObservableSource<out StoresResponse> {
        val location: Location? = response.location
        // The safe call on location?.latitude also proves that location is non-null, so the rest
        // of the condition and the branch can use location directly.
        return if (location?.latitude != null && location.longitude != null) {
            // The point is saved before the request is built. The request passes 20 and the
            // repository's current indexForClickAndCollect, where the favorite lookups pass 1 and
            // 0.
            addressLocationLatLng.set(LatLng(location.latitude!!, location.longitude!!))
            (repository.serviceCall as StoreServiceCall).getStoresForClickAndCollectByCoordinates(
                    location.latitude!!, location.longitude!!, variantId, 20, repository.indexForClickAndCollect,
                    isLaunchedFromCheckout)
        } else
            Observable.empty<StoresResponse>()
    }

}
