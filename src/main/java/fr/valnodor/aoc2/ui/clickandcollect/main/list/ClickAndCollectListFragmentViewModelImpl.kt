/*
 * Turns the repository's click-and-collect store data into the rows of the store list and
 * publishes them through storesListItems, which the list fragment observes. storesListChanged
 * marks the store whose id equals currentSelectedStoreId as selected, splits favourites from the
 * other stores and posts the result. hasMoreForClickAndCollect hands out the repository's LiveData
 * unchanged.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.list

import android.content.Context
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListItem
import fr.valnodor.aoc2.utils.CollectionUtils
import androidx.lifecycle.MutableLiveData

class ClickAndCollectListFragmentViewModelImpl(
    val storesRepository: StoresRepository
) : BaseStoreFragmentViewModelImpl(), ClickAndCollectListFragmentViewModel {

    override fun viewReady(context: Context) {
        super.viewReady(context)
    }

    /**
     * Builds the rows as follows: the favourites in input order under a single favourite title,
     * then a single "all stores" title and the non-favourite stores in input order.
     */
    override fun storesListChanged(storesData: ClickAndCollectStoresData?) {
        super.storesListChanged(storesData)
        // Null data posts nothing; a non-null value with an empty store list posts an empty row
        // list.
        storesData?.let {
            val storesListItems = mutableListOf<StoreListItem>()
            // Counts the favourites placed so far and also serves as the insertion index of the
            // next favourite.
            var favorites = 0
            if (CollectionUtils.isNotEmpty(it.storesList)) {
                // This title is first until a favourite title is inserted in front of it.
                storesListItems.add(
                    StoreListItem(
                        null,
                        StoreListItem.Type.TITLE_ALL_STORES
                    )
                )
                if (CollectionUtils.isNotEmpty(it.storesList)) {
                    it.storesList?.let { stores ->
                        for (store in stores) {
                            // Set for every store, so only the one whose id matches
                            // currentSelectedStoreId ends up selected.
                            store.setSelected(store.id == currentSelectedStoreId)
                            if (!store.isFavorite) {
                                storesListItems.add(
                                    StoreListItem(
                                        store,
                                        StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT
                                    )
                                )
                            } else {
                                // The first favourite inserts the favourite title at 0, pushing
                                // the all-stores title and any non-favourites already added down
                                // by one.
                                if (favorites == 0) {
                                    storesListItems.add(
                                        0,
                                        StoreListItem(null, StoreListItem.Type.TITLE_FAVORITE)
                                    )
                                }
                                // Example: stores [A, B*, C*] with * marking a favourite give
                                // [all], then [all, A], then [fav, all, A], then [fav, B, all, A],
                                // and finally [fav, B, C, all, A].
                                favorites++
                                // The store goes under the favourite title at index 0, after the
                                // favourites before it.
                                storesListItems.add(
                                    favorites,
                                    StoreListItem(
                                        store,
                                        StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Replaces the whole row list in one setValue call, which LiveData requires on the
            // main thread.
            this.storesListItems.value = storesListItems
        }
    }

    override fun hasMoreForClickAndCollect(): MutableLiveData<Boolean> {
        // Returns the repository's own LiveData, so observers see whatever the repository posts.
        return storesRepository.hasMoreForClickAndCollect()
    }
}
