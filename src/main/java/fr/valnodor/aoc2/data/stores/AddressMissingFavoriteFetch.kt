/*
 * Looks up the favorite store by id only when the current stores data lacks it, so a later step
 * can add it. When no lookup is needed, it returns an empty source.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.remote.Store

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Fetches the favorite store when it is missing from the address stores list.
 */
internal class AddressMissingFavoriteFetch
(_favoriteStoreId: String?, _repository: StoresRepository,
        _variantId: String?) : (ClickAndCollectStoresData)
-> ObservableSource<out Store> {
    val favoriteStoreId: String? = _favoriteStoreId
    val repository: StoresRepository = _repository
    val variantId: String? = _variantId

    override operator fun invoke(clickAndCollectStoresData: ClickAndCollectStoresData): ObservableSource<out Store> {
        // A null favoriteStoreId, or an id already in the data, skips the call.
        // onExceptionResumeNext swaps a lookup that fails with an Exception for an empty source,
        // so the outer chain goes on without an error.
        return if (favoriteStoreId != null && !clickAndCollectStoresData.containStoreWithId(
                favoriteStoreId)) (repository.serviceCall as StoreServiceCall).getClickAndCollectStoreById(
                favoriteStoreId, variantId).onExceptionResumeNext(Observable.empty<Store>()) else Observable.empty<Store>()
    }
}
