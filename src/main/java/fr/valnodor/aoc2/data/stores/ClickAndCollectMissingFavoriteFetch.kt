/*
 * Requests the favorite store by id, filtered by basket variant ids, only when the given stores
 * data lacks it; otherwise it returns an empty source.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.remote.Store

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Fetches missing Favorite in Click And Collect stores list.
 */
internal class ClickAndCollectMissingFavoriteFetch
(_favoriteStoreId: String?, _repository: StoresRepository,
        _basketVariantIds: String?) : (ClickAndCollectStoresData)
-> ObservableSource<out Store> {
    val favoriteStoreId: String? = _favoriteStoreId
    val repository: StoresRepository = _repository
    val basketVariantIds: String? = _basketVariantIds

    override operator fun invoke(clickAndCollectStoresData: ClickAndCollectStoresData): ObservableSource<out Store> {
        // The call is skipped when favoriteStoreId is null or already present. A lookup that fails
        // with an Exception becomes an empty source through onExceptionResumeNext, so the
        // surrounding chain does not end in error.
        return if (favoriteStoreId != null && !clickAndCollectStoresData.containStoreWithId(favoriteStoreId)) (repository.serviceCall as StoreServiceCall).getClickAndCollectStoreById(favoriteStoreId,
                basketVariantIds).onExceptionResumeNext(Observable.empty<Store>()) else Observable.empty<Store>()
    }
}
