/*
 * Turns a favorite store into a stores request at its coordinates, filtered by the basket variant
 * ids. It first saves the favorite as a LocalStore in a shared reference that a merge step can
 * read, then builds the request. When either coordinate is missing, it returns an empty source
 * instead.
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
 * Fetches Favorite store Coordinates.
 */
internal class ClickAndCollectFavoriteCoordinatesFetch
(_favoriteStoreDetails: AtomicReference<LocalStore>,
        _repository: StoresRepository,
        _basketVariantIds: String?,
        _isLaunchedFromCheckout: Boolean) : (Store)
-> ObservableSource<out StoresResponse> {
    val favoriteStoreDetails: AtomicReference<LocalStore> = _favoriteStoreDetails
    val repository: StoresRepository = _repository
    val basketVariantIds: String? = _basketVariantIds
    val isLaunchedFromCheckout: Boolean = _isLaunchedFromCheckout

    override operator fun invoke(favoriteStore: Store): ObservableSource<out StoresResponse> {
        // This runs before the coordinate check, so the favorite is recorded even when no request
        // follows.
        favoriteStoreDetails.set(LocalStore(repository.application, favoriteStore))
        val latitude: Double? = favoriteStore.latitude
        val longitude: Double? = favoriteStore.longitude
        // The fixed arguments 1 and 0 differ from the paged address search, which passes 20 and
        // the repository index. An empty source completes without emitting.
        return if (longitude != null && latitude != null) (repository.serviceCall as StoreServiceCall).getStoresForClickAndCollectByCoordinates(latitude,
                longitude, basketVariantIds, 1, 0, isLaunchedFromCheckout) else Observable.empty<StoresResponse>()
    }
}
