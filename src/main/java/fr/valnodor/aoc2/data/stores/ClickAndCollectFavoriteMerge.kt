/*
 * Adds the saved favorite store to the shared stores data once its coordinates request answers,
 * and returns the resulting data object. Both shared references must be filled by earlier steps,
 * because this step only reads the favorite and replaces the data.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.StoresResponse
import fr.valnodor.aoc2.utils.CollectionUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * Merges Favorite store.
 */
internal class ClickAndCollectFavoriteMerge
(_isLaunchedFromCheckout: Boolean,
        _clickAndCollectStoresListTemp: AtomicReference<ClickAndCollectStoresData>, _repository: StoresRepository,
        _favoriteStoreDetails: AtomicReference<LocalStore>) : (StoresResponse)
-> ClickAndCollectStoresData? {
    val isLaunchedFromCheckout: Boolean = _isLaunchedFromCheckout
    val clickAndCollectStoresListTemp: AtomicReference<ClickAndCollectStoresData> = _clickAndCollectStoresListTemp
    val repository: StoresRepository = _repository
    val favoriteStoreDetails: AtomicReference<LocalStore> = _favoriteStoreDetails

    override operator fun invoke(response: StoresResponse): ClickAndCollectStoresData? {
        val (_, stores) = response
        // Entries in stores always lead to a merge. An empty list leads to a merge only outside
        // checkout. For example, an empty response from checkout keeps the data as it was.
        if (CollectionUtils.isNotEmpty(stores) || (!isLaunchedFromCheckout && CollectionUtils.isEmpty(stores))) {
            clickAndCollectStoresListTemp.set(repository.addFavoriteStoreIfNotExists(
                    clickAndCollectStoresListTemp.get(), favoriteStoreDetails.get()))
        }
        // This returns whatever the reference holds after the merge, which is null if it was never
        // set.
        return clickAndCollectStoresListTemp.get()
    }
}
