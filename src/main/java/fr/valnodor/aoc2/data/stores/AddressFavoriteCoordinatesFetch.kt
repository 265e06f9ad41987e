/*
 * Turns a favorite store into a nearby-stores request. It first stores the favorite as a
 * LocalStore in a shared reference, then asks the store service for Click And Collect stores at
 * that store's coordinates. Any step that reads the same reference sees the favorite even when no
 * request is made.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.Store
import fr.valnodor.aoc2.data.stores.remote.StoresResponse

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.atomic.AtomicReference

/**
 * Fetches Favorite store Coordinates for the address search.
 */
internal class AddressFavoriteCoordinatesFetch
(_favoriteStoreDetails: AtomicReference<LocalStore>,
        _repository: StoresRepository,
        _variantId: String?,
        _isLaunchedFromCheckout: Boolean) : (Store)
-> ObservableSource<out StoresResponse> {
    val favoriteStoreDetails: AtomicReference<LocalStore> = _favoriteStoreDetails
    val repository: StoresRepository = _repository
    val variantId: String? = _variantId
    val isLaunchedFromCheckout: Boolean = _isLaunchedFromCheckout

    override operator fun invoke(favoriteStore: Store): ObservableSource<out StoresResponse> {
        // This runs on every call, even when coordinates are missing, so the reference always
        // holds the last favorite received.
        favoriteStoreDetails.set(LocalStore(repository.application, favoriteStore))
        val latitude: Double? = favoriteStore.latitude
        val longitude: Double? = favoriteStore.longitude
        // The fixed arguments 1 and 0 stand where AddressLocationStoresFetch passes 20 and the
        // repository's index. Without both coordinates an empty source completes without emitting.
        return if (longitude != null && latitude != null) (repository.serviceCall as StoreServiceCall).getStoresForClickAndCollectByCoordinates(latitude, longitude, variantId, 1,
                0, isLaunchedFromCheckout) else Observable.empty<StoresResponse>()
    }
}
