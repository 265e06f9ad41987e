/*
 * Renders one wishlist product as a tile and reports taps on it to a WishlistItemListener.
 * Construction inflates the layout and registers this view as click handler for six child views.
 * setData stores the product, then shows or hides each child and fills it from that product, from
 * MarketConfig and from the scope string. onClick passes the stored product to the listener
 * callback that matches the tapped view. Set the listener before any tap can happen, because the
 * field is lateinit and reading it unset throws.
 */
package fr.valnodor.aoc2.ui.custom.wishlist

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton
import fr.valnodor.aoc2.ui.custom.squareimage.SquareImageView
import fr.valnodor.aoc2.ui.wishlist.main.WishlistItemListener
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.visibleOrGone

/**
 * The tile is its own OnClickListener, so one onClick serves the image, brand, name, more-menu,
 * notify-me and checkbox views.
 */
class WishlistItemTileView : LinearLayout, View.OnClickListener {

    /**
     * Reading this before setWishlistItemListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wishlistItemListener: WishlistItemListener
    /**
     * Holds the product from the latest setData call and stays null until then; every listener
     * callback receives this value.
     */
    private var wishListProductItem: LocalProductMainDetails? = null
    /**
     * Suffix added to each displayed price. setData sets it to "*" for the DE market, and nothing
     * here sets it back to empty.
     */
    private var priceWithStar = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * the findViewById calls here and in setData find them.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.wishlist_product_item, this, true)
        findViewById<SquareImageView>(R.id.iv_tile_image).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tile_brand).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tile_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_tile_more_item).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btn_notify_me).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_select).setOnClickListener(this)
    }

    fun setWishlistItemListener(wishlistItemListener: WishlistItemListener) {
        this.wishlistItemListener = wishlistItemListener
    }

    /**
     * Setting isChecked in code does not fire the OnClickListener, so selecting every tile this
     * way never calls onSelectItem.
     */
    fun setAllItemsSelected() {
        findViewById<CheckBox>(R.id.cb_select).isChecked = true
    }

    fun setAllItemsUnselected() {
        findViewById<CheckBox>(R.id.cb_select).isChecked = false
    }

    fun setData(product: LocalProductMainDetails, scope: String) {
        wishListProductItem = product

        val imageUrl = product.realImageUrl
        // When realImageUrl is null, the default product drawable is loaded into the image view
        // instead.
        if (imageUrl == null || Glide.with(this).load(imageUrl)
                .fitCenter()
                .into(findViewById<SquareImageView>(R.id.iv_tile_image)) == null
        ) {
            Glide.with(this)
                .load(R.drawable.default_product_image)
                .fitCenter()
                .into(findViewById<SquareImageView>(R.id.iv_tile_image))
        }

        val flag = product.flag
        // The flag label is hidden when there is no flag or when StringUtils.isFilled rejects its
        // text.
        if (flag == null || !StringUtils.isFilled(flag.text)) {
            findViewById<TextView>(R.id.tv_tile_flag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tile_flag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tile_flag).text = flag.text
            // Color.parseColor throws on a string it cannot read. The catch logs it and keeps the
            // label visible. If the text color fails, the background color is never tried.
            try {
                flag.textColorAoc?.let {
                    findViewById<TextView>(R.id.tv_tile_flag).setTextColor(
                        Color.parseColor(
                            it
                        )
                    )
                }
                flag.backgroundAoc?.let {
                    findViewById<TextView>(R.id.tv_tile_flag).setBackgroundColor(
                        Color.parseColor(
                            it
                        )
                    )
                }
            } catch (e: Exception) {
                Aoc2Log.e("WishlistItemTileView", "Impossible to parse color: " + e.message)
            }
        }

        if (!product.shouldHideTag && product.tag != null) {
            findViewById<TextView>(R.id.tv_product_tag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_product_tag).text = product.tag
            // Only right-to-left locales get the 45° rotation and the x offset; left-to-right
            // layouts keep whatever rotation the view already had.
            if (LocaleUtils.isRtL()) {
                findViewById<TextView>(R.id.tv_product_tag).rotation = 45f
                findViewById<TextView>(R.id.tv_product_tag).translationX =
                    context.resources.getDimensionPixelSize(R.dimen.product_flag_translation_x_rtl)
                        .toFloat()
            }
        } else {
            findViewById<TextView>(R.id.tv_product_tag).visibility = View.GONE
        }

        product.brand?.let {
            findViewById<TextView>(R.id.tv_tile_brand).text = it
        }

        product.name?.let {
            findViewById<TextView>(R.id.tv_tile_name).text = it
        }

        if (MarketConfig.isDEMarket()) {
            priceWithStar = "*"
        }

        // The price block runs only when a currency is present.
        product.currency?.let {
            val actualPriceValue = product.salesPriceValue
            val actualPrice = product.salesPrice
            val priceValue = product.priceValue
            val productPrice = product.formattedPrice

            // The discount case needs a positive sale value below the regular value. Example:
            // salesPriceValue 15 and priceValue 20 show the struck regular price with the 15 sale
            // price in red. A sale value of 0, or 25 against 20, goes to the else branch.
            if (actualPriceValue > 0 && actualPriceValue < priceValue) {
                findViewById<TextView>(R.id.tv_wishlist_original_price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_old_variant_price)?.visibility = View.GONE
                // The corner tag is hidden here because the tag text may be appended to the
                // original-price line instead.
                findViewById<TextView>(R.id.tv_product_tag)?.visibility = View.GONE

                var tagString = ""

                // Special brands get a black sale price and no tag suffix. Other brands get a red
                // sale price, plus the tag text unless they are premium.
                if (product.isSpecialBrand) {
                    tagString = ""
                    findViewById<TextView>(R.id.tv_actual_price).setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_actual_price).setTextColor(
                        ContextCompat.getColor(context, R.color.primaryRed)
                    )
                    tagString = if (!product.isPremiumBrand)
                        product.tag ?: ""
                    else
                        ""
                }

                val strikeThroughSpan = SpannableStringBuilder().append(
                    context.getString(R.string.product_original_price) + " "
                )
                // Records where the price starts, so the strikethrough skips the label resource
                // and its trailing space.
                val index = strikeThroughSpan.length
                strikeThroughSpan.append(productPrice + priceWithStar)
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after the span's end stays outside
                // it. The tag added next is therefore not struck through.
                strikeThroughSpan.setSpan(
                    StrikethroughSpan(),
                    index,
                    strikeThroughSpan.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                strikeThroughSpan.append(" $tagString")

                findViewById<TextView>(R.id.tv_wishlist_original_price).text = strikeThroughSpan
                findViewById<TextView>(R.id.tv_actual_price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_actual_price)?.text = actualPrice + priceWithStar

            } else {
                findViewById<TextView>(R.id.tv_wishlist_original_price)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_old_variant_price)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_actual_price)?.visibility = View.VISIBLE
                // AND with the inverted flag clears only the strikethrough bit (0x10) and keeps
                // the other paint flags. This undoes a strikethrough applied to this view
                // elsewhere.
                findViewById<TextView>(R.id.tv_actual_price)?.paintFlags =
                    findViewById<TextView>(R.id.tv_actual_price).paintFlags.and(
                        Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    )
                findViewById<TextView>(R.id.tv_actual_price)?.text = productPrice + priceWithStar
                findViewById<TextView>(R.id.tv_actual_price).setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
            }
        } ?: run {
            // Runs only when currency is null. Both branches of the let block end in a
            // Unit-returning call, so the elvis never fires for a present currency. The
            // original-price view is left as it was.
            findViewById<TextView>(R.id.tv_actual_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_old_variant_price)?.visibility = View.GONE
        }

        val realValue = product.priceRealValue

        if (realValue != null) {
            findViewById<TextView>(R.id.tv_real_value).visibility = View.VISIBLE
            // The view's context is passed because priceRealValue's toString takes one to build
            // its text.
            findViewById<TextView>(R.id.tv_real_value).text = realValue.toString(context)
        } else {
            findViewById<TextView>(R.id.tv_real_value).visibility = View.GONE
        }

        // One market setting controls both the legal mention and the price-per-unit line. Price
        // per unit also needs formattedPricePerUnit to be non-null.
        val enableLegalMention = MarketConfig.isProductLegalMentionEnable()
        findViewById<TextView>(R.id.tv_legal_mention)?.let {
            it.visibleOrGone(enableLegalMention)
        }

        if (enableLegalMention && product.formattedPricePerUnit != null) {
            findViewById<TextView>(R.id.tv_price_per_unit)?.let {
                it.text = product.formattedPricePerUnit
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tv_price_per_unit)?.visibility = View.GONE
        }

        // Shared wishlist: only selection is offered, no item actions
        if (scope == "wishlist_share") {
            // In share scope only the checkbox is visible, so onClick can only report onSelectItem
            // from this tile.
            findViewById<ImageView>(R.id.iv_tile_more_item)?.visibility = View.GONE
            findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.GONE
            findViewById<MaterialButton>(R.id.btn_not_available).visibility = View.GONE
            findViewById<CustomSpinnerTextButton>(R.id.btn_add_to_basket).visibility = View.GONE
            findViewById<CheckBox>(R.id.cb_select).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_tile_more_item)?.visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.cb_select).visibility = View.GONE
            // Exactly one action control ends up visible. Add-to-basket takes precedence over
            // notify-me, and not-available is the fallback when neither applies.
            if (product.showAddToBasket()) {
                findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.GONE
                findViewById<MaterialButton>(R.id.btn_not_available).visibility = View.GONE
                findViewById<CustomSpinnerTextButton>(R.id.btn_add_to_basket).visibility =
                    View.VISIBLE
            } else if (product.showNotifyMe()) {
                findViewById<MaterialButton>(R.id.btn_not_available).visibility = View.GONE
                findViewById<CustomSpinnerTextButton>(R.id.btn_add_to_basket).visibility =
                    View.GONE
                findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.VISIBLE
            } else {
                findViewById<CustomSpinnerTextButton>(R.id.btn_add_to_basket).visibility =
                    View.GONE
                findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.GONE
                findViewById<MaterialButton>(R.id.btn_not_available).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null view or an id not listed here is ignored. Each branch passes wishListProductItem,
     * which may be null if setData has not run.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_notify_me -> wishlistItemListener.onNotifyMeClicked(wishListProductItem)
            // The image, brand and name all lead to the same product-open callback.
            R.id.iv_tile_image, R.id.tv_tile_brand, R.id.tv_tile_name ->
                wishlistItemListener.onProductClicked(wishListProductItem)
            R.id.iv_tile_more_item -> wishlistItemListener.onMenuClicked(wishListProductItem)
            R.id.cb_select -> wishlistItemListener.onSelectItem(wishListProductItem)
        }
    }
}
