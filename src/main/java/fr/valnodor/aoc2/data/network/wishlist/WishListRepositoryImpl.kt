/*
 * Sends wish list requests through WishListServiceCall for the customer id stored in preferences
 * and keeps variantIds as the local record of the list. loadIds replaces that set from a full
 * fetch. add and remove change the set only after the request succeeds, then report to
 * ToggleWishListCallBacks on the main thread.
 */
package fr.valnodor.aoc2.data.network.wishlist

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.wishlist.remote.WishListPaginationResponse
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.Collections

/** Wish list requests of the signed-in customer, and the variant ids known to be in the wish list. */
class WishListRepositoryImpl(
    private val wishListServiceCall: WishListServiceCall,
    private val aoc2SharedPreferences: Aoc2SharedPreferences
) {

    /**
     * The set is synchronized and insertion-ordered; WishListViewModelImpl reads it directly for
     * membership and count.
     */
    val variantIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Returns only the first page (start 0, FIRST_PAGE_COUNT items) on the main thread;
     * paginateWishlist leaves the observing thread to the caller.
     */
    val wishlists: Observable<WishListPaginationResponse>
        get() = paginateWishlist("0", FIRST_PAGE_COUNT).observeOn(AndroidSchedulers.mainThread())

    fun paginateWishlist(start: String, count: String): Observable<WishListPaginationResponse> =
        wishListServiceCall.getWishList(aoc2SharedPreferences.customerId, start, count).subscribeOn(Schedulers.io())

    fun loadIds(): Observable<Set<String>> =
        wishListServiceCall.getWishList(aoc2SharedPreferences.customerId, null, null).subscribeOn(Schedulers.io())
            .map { response ->
                synchronized(variantIds) {
                    variantIds.clear()
                    // The set is cleared and refilled under its own lock, so a reader
                    // synchronizing on it never sees half a list. Null data or null products are
                    // left out.
                    response.data?.mapNotNullTo(variantIds) { it?.product?.id }
                }
                variantIds.toSet()
            }

    fun add(callBacks: ToggleWishListCallBacks, item: WishListItemToUpdate) =
        toggle(callBacks, item, WishListOperation.ADD, wishListServiceCall.addItem(aoc2SharedPreferences.customerId, item.variantId.orEmpty()))

    fun remove(callBacks: ToggleWishListCallBacks, item: WishListItemToUpdate) =
        toggle(callBacks, item, WishListOperation.REMOVE, wishListServiceCall.removeItem(aoc2SharedPreferences.customerId, item.variantId.orEmpty()).map {
            // A Response return type does not fail on HTTP errors, so a non-2xx status is turned
            // into an error here. Without this, the id would be removed locally and success
            // reported.
            if (!it.isSuccessful) throw HttpException(it)
            it
        })

    private fun toggle(callBacks: ToggleWishListCallBacks, item: WishListItemToUpdate, operation: WishListOperation, call: Observable<*>) {
        // The set changes on the IO thread before observeOn, so the callbacks already see the new
        // count. A null variantId changes nothing locally.
        call.subscribeOn(Schedulers.io())
            .doOnNext { item.variantId?.let { if (operation == WishListOperation.ADD) variantIds.add(it) else variantIds.remove(it) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (operation == WishListOperation.ADD) callBacks.onAddedToWishList(item) else callBacks.onRemovedFromWishList(item)
                callBacks.onAnyToggleWishList()
            }, {
                callBacks.onErrorToggling(it, item, operation)
                callBacks.onAnyToggleWishList()
            })
    }

    interface ToggleWishListCallBacks {
        fun onAddedToWishList(wishListItem: WishListItemToUpdate)
        fun onRemovedFromWishList(deletedWishListItem: WishListItemToUpdate)
        fun onErrorToggling(e: Throwable, wishListItemToUpdate: WishListItemToUpdate, operation: WishListOperation)
        fun onAnyToggleWishList()
    }

    private companion object {
        const val FIRST_PAGE_COUNT = "10"
    }
}
