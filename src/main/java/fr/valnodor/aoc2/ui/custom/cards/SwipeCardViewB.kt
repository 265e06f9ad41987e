/*
 * Shows a product card: the base swipe card plus a product tile filled from the card's local
 * product details, with a call-to-action label chosen from variant count and stock. populateViews
 * and refresh both push the same details into the tile, passing this class as the tile's click
 * listener. When the tile reports a wishlist tap, the details are copied into a wishlist update
 * item and handed to the wishlist listener given at construction. Cards without local product
 * details leave the tile and label untouched.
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

class SwipeCardViewB : SwipeCardViewA, TileViewClickListener {

    private var productTileView: ProductTileView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, data: SwipeCard, wishListViewModel: WishListViewModel, wishlistIconClickedListener: WishlistIconClickedListener)
            : super(context, data, wishListViewModel, wishlistIconClickedListener)

    override fun getLayoutId(): Int = R.layout.swipe_card_view_b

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

    override fun setCardCallToActionContent() {
        // Copied into a local so the null check can smart-cast the mutable property.
        val cardCallToAction = cardCallToAction
        if (cardCallToAction != null) {
            val productMainDetails = data?.localProductMainDetails
            if (productMainDetails != null) {
                val variantCount = productMainDetails.variantsCount
                // A count of -1 or 1 is treated as a single product whose label comes from stock;
                // for example 1 with orderable false gives the unavailable text, while 0 or 3
                // gives the multi-variant text.
                if (variantCount == -1 || variantCount == 1) {
                    val remoteProductMainDetails = productMainDetails.remoteProductMainDetails
                    if (remoteProductMainDetails != null) {
                        val inventoryVO = remoteProductMainDetails.inventory
                        if (inventoryVO != null) {
                            val orderable = inventoryVO.orderable
                            // If the remote details, the inventory or the orderable flag is
                            // missing, no text is set and the label keeps whatever it already
                            // shows.
                            if (orderable != null) {
                                if (orderable) {
                                    cardCallToAction.setText(R.string.cards_pdp_cta_in_stock)
                                } else {
                                    cardCallToAction.setText(R.string.cards_pdp_cta_unavailable)
                                }
                            }
                        }
                    }
                } else {
                    cardCallToAction.setText(R.string.cards_pdp_cta_multisku)
                }
            }
        }
    }

    override fun refresh() {
        super.refresh()
        val productMainDetails = data?.localProductMainDetails
        if (productMainDetails != null) {
            productTileView?.setData(productMainDetails, this, wishListViewModel)
        }
    }

    /**
     * The tapped tile argument is not used; the item is built from this card's own data.
     */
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
            // Nothing is sent when the listener is null.
            wishlistIconClickedListener?.onWishlistClicked(item)
        }
    }

}
