/*
 * Wraps a WishlistItemTileView in a HorizontalSlidingView whose sliding part is the main
 * container, revealing remove and share buttons behind it. init inflates the layout, routes both
 * buttons to this view's onClick and sets the sliding biases before handing over the container.
 * setData stores the product that the buttons report, and setWishlistItemListener gives the same
 * listener to both the buttons and the inner tile.
 */
package fr.valnodor.aoc2.ui.custom.wishlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView
import fr.valnodor.aoc2.ui.wishlist.main.WishlistItemListener

class SlidingWishlistItemView : HorizontalSlidingView, View.OnClickListener {

    private var wishlistItemTileView: WishlistItemTileView? = null
    private var wishlistItemListener: WishlistItemListener? = null
    private var wishListProductItem: LocalProductMainDetails? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_sliding_wishlist_item, this, true)
        // Stored as nullable, so the tile calls below are skipped instead of failing if the view
        // is absent.
        wishlistItemTileView = findViewById(R.id.wishlist_item_view)
        findViewById<LinearLayout>(R.id.container_button_remove).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.container_button_share).setOnClickListener(this)
        openPositionBias = 0.5f
        thresholdBias = 0.25f
        setViews(view.findViewById(R.id.cl_main_container))
    }

    fun setWishlistItemListener(wishlistItemListener: WishlistItemListener) {
        this.wishlistItemListener = wishlistItemListener
        // Assigning the listener to the tile here means a tile replaced later would not receive
        // it.
        wishlistItemTileView?.setWishlistItemListener(wishlistItemListener)
    }

    fun setData(product: LocalProductMainDetails) {
        this.wishListProductItem = product
        wishlistItemTileView?.setData(product, "wishlist")
    }

    /**
     * Before setData the listener receives a null product; clicks from views other than the two
     * buttons are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.container_button_remove -> {
                wishlistItemListener?.onDeleteClicked(wishListProductItem)
            }
            R.id.container_button_share -> {
                wishlistItemListener?.onShareClick(wishListProductItem)
            }
        }
    }
}
