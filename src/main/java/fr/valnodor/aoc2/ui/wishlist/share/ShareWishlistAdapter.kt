/*
 * Shows one tile per product from a nullable product list on the wishlist sharing screen. Each row
 * inflates share_wishlist_item. Its WishlistItemTileView receives the product data, the shared
 * listener and, depending on how many products are selected, an all-selected or all-unselected
 * state.
 */
package fr.valnodor.aoc2.ui.wishlist.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.custom.wishlist.WishlistItemTileView
import fr.valnodor.aoc2.ui.wishlist.main.WishlistItemListener

class ShareWishlistAdapter(
    private val productListItems: List<LocalProductMainDetails?>?,
    private val selectedProducts: List<LocalProductMainDetails?>?,
    wishlistItemListener: WishlistItemListener
) : RecyclerView.Adapter<ShareWishlistAdapter.ProductViewHolder>() {
    /**
     * Every bound tile gets this one listener, so tile events from all rows reach the same
     * handler.
     */
    private val wishlistItemListener: WishlistItemListener = wishlistItemListener

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var shareWishlistItem: WishlistItemTileView

        init {
            // The tile is looked up once per holder, so later binds reuse it without searching the
            // row again.
            shareWishlistItem = itemView.findViewById(R.id.share_wishlist_item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View =
            layoutInflater.inflate(R.layout.share_wishlist_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ProductViewHolder,
        position: Int
    ) {
        if (productListItems != null) {
            val curProduct = productListItems[position]
            if (curProduct != null) {
                holder.shareWishlistItem.setData(curProduct, "wishlist_share")
                holder.shareWishlistItem.setWishlistItemListener(wishlistItemListener)
                // A selection state is forced only when the selection covers every product (equal
                // sizes) or none (empty list). With, say, 2 of 5 products selected, neither call
                // is made.
                if (selectedProducts?.size == productListItems.size) {
                    holder.shareWishlistItem.setAllItemsSelected()
                } else if (selectedProducts != null && selectedProducts.size == 0) {
                    holder.shareWishlistItem.setAllItemsUnselected()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
        return productListItems?.size ?: 0
    }
}
