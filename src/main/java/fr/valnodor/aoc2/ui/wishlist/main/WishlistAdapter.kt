/*
 * Feeds a RecyclerView wishlist from one mixed list that holds product entries and an Int marker
 * for a loading row, so each row's view type comes from what its entry is. Products are appended
 * only if not already present, and are removed by matching any of three ids. The loading row is
 * appended by addLoading and dropped by removeLoading, and both keep the list and the change
 * notifications in step. Clicking a row's add-to-basket button stores that button before passing
 * the product to the listener, so getCurrentItemButton only has a value after such a click.
 */
package fr.valnodor.aoc2.ui.wishlist.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton
import fr.valnodor.aoc2.ui.custom.wishlist.SlidingWishlistItemView
import fr.valnodor.aoc2.ui.custom.wishlist.WishlistItemTileView

class WishlistAdapter(private val wishlistItemListener: WishlistItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM = 0
        private const val LOADING = 1
    }

    private var isLoadingAdded = false
    /**
     * Holds LocalProductMainDetails entries plus the LOADING Int marker appended by addLoading;
     * any entry that is not a product is shown as a loading row.
     */
    private val productsList: MutableList<Any> = ArrayList()

    /**
     * Set only in a click handler, so reading it before any click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentButtonAddToBasket: CustomSpinnerTextButton

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.products_wishlist_item, parent, false
                    )

                ProductViewHolder(view)

            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)

                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ProductViewHolder -> {
                // Both casts rely on getItemViewType returning ITEM only for
                // LocalProductMainDetails entries.
                holder.bind(productsList[position] as LocalProductMainDetails)
                (holder.slidingWishlistItemView as SlidingWishlistItemView).setData(
                    productsList[position] as LocalProductMainDetails
                )
                holder.slidingWishlistItemView.setWishlistItemListener(wishlistItemListener)
                // Runs on every bind because holders are recycled across positions.
                holder.slidingWishlistItemView.resetViewsPosition()
            }
            holder is LoadingViewHolder -> {
                // If the row is rebound after isLoadingAdded turns false, the progress bar is
                // hidden instead of shown.
                holder.loadingItemView.visibility =
                    if (isLoadingAdded) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: after addLoading on a list of 3 products, position 3 holds the Int 1 and gets
        // LOADING.
        return if (productsList[position] is LocalProductMainDetails) {
            ITEM
        } else {
            LOADING
        }
    }

    fun addNewWishlistItems(items: List<LocalProductMainDetails>) {
        for (item in items) {
            // contains compares with equals, so an item equal to one already in the list,
            // including a repeat within items, is skipped.
            if (!this.productsList.contains(item))
                addItem(item)
        }
    }

    private fun addItem(product: LocalProductMainDetails) {
        productsList.add(product)
        // The new entry is last, so its index is size - 1, and only that insertion is notified.
        notifyItemInserted(productsList.size - 1)
    }

    fun removeItem(productItemToRemoveId: String) {
        var productItemToRemove: Any? = null

        // A product matches on its product id, variant id or default variant id
        for (product in productsList) {
            val productMainData = (product as? LocalProductMainDetails) ?: continue
            if (productMainData.productId == productItemToRemoveId
                || productMainData.variantId == productItemToRemoveId
                || productMainData.defaultVariantId == productItemToRemoveId
            ) {
                productItemToRemove = product
                break
            }
        }

        // If no id matched, the search value is null and indexOf returns -1, so the early return
        // covers an unknown id.
        val productIndex = productsList.indexOf(productItemToRemove)
        if (productIndex < 0) return
        productsList.remove(productItemToRemove)
        notifyItemRemoved(productIndex)
    }

    fun addLoading() {
        isLoadingAdded = true
        // Any value that is not a LocalProductMainDetails would act as the marker, because
        // getItemViewType tests only for products.
        productsList.add(LOADING)
        notifyItemInserted(productsList.size - 1)
    }

    fun removeLoading() {
        // Expects a non-empty list; with no entries, position is -1 and the lookup throws.
        val position = productsList.size - 1

        val item = productsList[position]

        // Removes only a trailing non-product entry, so a call when no loading row is present
        // leaves the products untouched.
        if (item !is LocalProductMainDetails) {
            productsList.removeAt(position)
            notifyItemRemoved(position)
            isLoadingAdded = false
        }
    }

    fun getCurrentItemButton(): CustomSpinnerTextButton {
        return currentButtonAddToBasket
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var slidingWishlistItemView: SlidingWishlistItemView =
            itemView.findViewById(R.id.wishlist_sliding_product)

        fun bind(item: LocalProductMainDetails) {

            slidingWishlistItemView
                .findViewById<WishlistItemTileView>(R.id.wishlist_item_view)
                .findViewById<CustomSpinnerTextButton>(R.id.btn_add_to_basket)
                .setOnClickListener {
                    // The button is looked up again at click time so that getCurrentItemButton
                    // returns the one most recently clicked.
                    currentButtonAddToBasket =
                        slidingWishlistItemView
                            .findViewById<WishlistItemTileView>(R.id.wishlist_item_view)
                            .findViewById(R.id.btn_add_to_basket)

                    // item is captured at bind time, so the click reports the product this holder
                    // was last bound to.
                    wishlistItemListener.onAddToBasketClicked(item)
                }
        }
    }

    inner class LoadingViewHolder(loadingView: View) : RecyclerView.ViewHolder(loadingView) {
        var loadingItemView: ProgressBar = loadingView.findViewById(R.id.loadmore_progress)
    }
}
