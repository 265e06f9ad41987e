/*
 * Builds the product variant of the countdown card: the countdown base class plus a product tile
 * filled from the card's local product details. populateViews and refresh feed those details to
 * the tile after the base work, registering this class as the tile's listener. A wishlist tap on
 * the tile is turned into a wishlist update item from the same details and forwarded to the
 * wishlist listener; with no details nothing is sent. Unlike the plain product card, the
 * call-to-action label is left to the base class.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context
import android.util.AttributeSet
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.ui.custom.tiles.ProductTileView
import fr.valnodor.aoc2.ui.custom.tiles.TileViewClickListener

class SwipeCardViewBCountDown : SwipeCardViewACountDown, TileViewClickListener {

    private var productTileView: ProductTileView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * This constructor requires a non-null view model and listener.
     */
    constructor(context: Context, data: SwipeCard, wishListViewModel: WishListViewModel, wishlistIconClickedListener: WishlistIconClickedListener)
            : super(context, data, wishListViewModel, wishlistIconClickedListener)

    override fun getLayoutId(): Int = R.layout.swipe_card_view_b_count_down

    override fun bindViews() {
        super.bindViews()
        productTileView = view?.findViewById(R.id.ptv_product_title_view)
    }

    override fun setClickListeners() {
        super.setClickListeners()
        productTileView?.setOnClickListener(this)
    }

    override fun populateViews() {
        super.populateViews()
        val productMainDetails = data?.localProductMainDetails
        if (productMainDetails != null) {
            productTileView?.setData(productMainDetails, this, wishListViewModel)
        }
    }

    override fun refresh() {
        // Runs after the base refresh and re-sends the current details, so a changed data object
        // reaches the tile.
        super.refresh()
        val productMainDetails = data?.localProductMainDetails
        if (productMainDetails != null) {
            productTileView?.setData(productMainDetails, this, wishListViewModel)
        }
    }

    override fun onWishListIconClicked(productTileView: ProductTileView) {
        val productMainDetails = data?.localProductMainDetails
        if (productMainDetails != null) {
            val item = WishListItemToUpdate(
                    productMainDetails.name
                    , productMainDetails.brand
                    , productMainDetails.category
                    , productMainDetails.defaultVariantId
                    , productMainDetails.formattedPrice
                    , productMainDetails.salesPrice
                    , productMainDetails.currency)
            wishlistIconClickedListener?.onWishlistClicked(item)
        }
    }

}
