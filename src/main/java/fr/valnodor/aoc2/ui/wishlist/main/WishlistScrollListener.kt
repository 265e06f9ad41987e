/*
 * Drives wishlist paging through WishlistActivity's shared state. It reads isLoading and
 * isLastItem, sets isLoading and currentItemIndex, then asks the activity's view model for the
 * page. Nothing here clears isLoading, so no further page is requested until the activity resets
 * it.
 */
package fr.valnodor.aoc2.ui.wishlist.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next wishlist page once the loading row at the end of the list comes into view,
 * unless a page is already loading or the last page was reached. The next page starts after the
 * products already listed.
 */
class WishlistScrollListener(
    private val activity: WishlistActivity,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dy <= 0 skips upward scrolls and layout passes with no vertical movement.
        if (dy <= 0 || activity.isLoading || activity.isLastItem) {
            return
        }
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            activity.isLoading = true
            // With 20 rows listed the index is 19, which is sent as the string "19".
            activity.currentItemIndex = itemCount - 1
            activity.viewModel.getPaginatedWishlist(activity.currentItemIndex.toString())
        }
    }
}
