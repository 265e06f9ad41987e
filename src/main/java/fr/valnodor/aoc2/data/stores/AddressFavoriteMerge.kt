/*
 * Folds the favorite store into the shared stores data after a coordinates request answers, then
 * returns that data as a plain list. It reads and replaces the shared ClickAndCollectStoresData
 * reference, so the data and the favorite details must both be set before it runs.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.StoresResponse
import fr.valnodor.aoc2.utils.CollectionUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * Merges Favorite store into the address stores list.
 */
internal class AddressFavoriteMerge
(_isLaunchedFromCheckout: Boolean,
        _clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData>,
        _repository: StoresRepository,
        _favoriteStoreDetails: AtomicReference<LocalStore>) : (StoresResponse)
-> List<LocalStore>? {
    val isLaunchedFromCheckout: Boolean = _isLaunchedFromCheckout
    val clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData> = _clickAndCollectStoresListDataTemp
    val repository: StoresRepository = _repository
    val favoriteStoreDetails: AtomicReference<LocalStore> = _favoriteStoreDetails

    override operator fun invoke(response: StoresResponse): List<LocalStore>? {
        val (_, stores) = response
        // When stores has entries, the favorite is always merged. When it is empty, the favorite
        // is merged only outside checkout; from checkout the data is left as it was.
        if (CollectionUtils.isNotEmpty(stores) || (!isLaunchedFromCheckout && CollectionUtils.isEmpty(stores))) {
            clickAndCollectStoresListDataTemp.set(repository.addFavoriteStoreIfNotExists(
                clickAndCollectStoresListDataTemp.get(), favoriteStoreDetails.get()))
        }
        // This returns null when the shared reference holds no data, which is why the function
        // type allows a null list.
        return clickAndCollectStoresListDataTemp.get()?.getStoresList()
    }
}
