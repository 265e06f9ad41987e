/*
 * Renders one product-set look as a card with image, name, brand, prices, flag, wishlist heart and
 * choose button, and reports taps to two listeners. Construction inflates the layout, reads the
 * button attribute and wires click handling; populate then copies the look's data into fields and
 * views. inWishList and onClick depend on the fields populate stores, so calling populate first
 * matters. Until populate runs, variantLookId is null, so onClick ignores taps and inWishList
 * hides the heart.
 */
package fr.valnodor.aoc2.ui.custom.productset

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.data.productsetlook.local.LocalProductSetLook
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.custom.squareimage.SquareImageView
import fr.valnodor.aoc2.utils.CurrencyUtils
import fr.valnodor.aoc2.utils.dpToPx
import fr.valnodor.aoc2.utils.ProductUtils
import fr.valnodor.aoc2.utils.StringData

class CustomProductSetLook : ConstraintLayout, View.OnClickListener {

    /**
     * Both lateinit listeners are assigned only in populate. onClick reads them only when
     * variantLookId is non-null, and that too is set only in populate.
     */
    private lateinit var customProductSetClickListener: CustomProductSetClickListener
    private lateinit var wishlistIconClickedListener: WishlistIconClickedListener

    /**
     * Set from the styleable's first attribute and used only to set the choose button's visibility
     * at construction; populate can later override that visibility.
     */
    private var shouldShowButton = false
    private var variantLookName: String? = null
    private var variantLookParentId: String? = null
    private var variantLookId: String? = null
    private var variantLookBrand: String? = null
    private var variantLookCategory: String? = null
    private var price: String? = null
    private var currency: String? = null
    private var productPrice: String? = null
    /**
     * Keeps onMeasure from resetting the bottom margin on every measure pass.
     */
    private var isMarginSet = false
    private var variantLookPricePerUnit: String? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    /**
     * Shared by all four constructors, so each inflation path gets the same layout, attribute
     * handling and click wiring.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.product_set_item, this, true)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomProductSetLook, 0, 0
        ).apply {
            // recycle sits in finally so the TypedArray is released even if reading the attribute
            // throws.
            try {
                shouldShowButton = getBoolean(0, false)
            } finally {
                recycle()
            }
        }

        if (shouldShowButton) {
            findViewById<MaterialButton>(R.id.btn_product_set_choose).visibility = View.VISIBLE
        } else {
            findViewById<MaterialButton>(R.id.btn_product_set_choose).visibility = View.GONE
        }

        // The image and heart send clicks here in every case, but the choose button is wired only
        // in populate, when the look has several variants and is available.
        findViewById<ImageView>(R.id.iv_add_to_wish_list).setOnClickListener(this)
        findViewById<SquareImageView>(R.id.iv_product_set_image).setOnClickListener(this)

    }

    /**
     * Applies the bottom margin after the first measure pass at which layoutParams are
     * MarginLayoutParams; earlier passes without such params leave the flag false so a later pass
     * can try again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!isMarginSet && layoutParams is ViewGroup.MarginLayoutParams) {
            val p = layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(0, 0, 0, dpToPx(context.resources.getDimension(R.dimen.margin_normal_half), context))
            isMarginSet = true
        }
    }

    /**
     * Stores the listeners and the look's identity and price fields for onClick, then fills the
     * views. It shows one of three price layouts: standard price only, standard with sales price,
     * or a no-information text. The choose button and flag are handled only when a variants count
     * is present.
     */
    fun populate(
        localProductSetLook: LocalProductSetLook,
        customProductSetClickListener: CustomProductSetClickListener,
        wishlistIconClickedListener: WishlistIconClickedListener
    ) {
        this.customProductSetClickListener = customProductSetClickListener
        this.wishlistIconClickedListener = wishlistIconClickedListener

        this.variantLookId = localProductSetLook.variantLookId
        this.variantLookBrand = localProductSetLook.productSetLookBrand
        this.variantLookCategory = localProductSetLook.localProductMainDetails?.category
        this.variantLookName = localProductSetLook.productSetLookName
        this.variantLookParentId = localProductSetLook.variantLookParentId
        this.price = localProductSetLook.localProductMainDetails?.formattedPrice
        // The sales price is preferred as the wishlist product price; the actual price is used
        // only when no sales price exists.
        this.productPrice = localProductSetLook.productSetLookSalesPrice ?: localProductSetLook.productSetLookActualPrice
        this.currency = CurrencyUtils.getCurrencyCodeFromSymbol(localProductSetLook.currency)
        this.variantLookPricePerUnit = localProductSetLook.productSetLookPricePerUnit
        
        findViewById<TextView>(R.id.tv_product_set_name).text = localProductSetLook.productSetLookName
        findViewById<TextView>(R.id.tv_product_set_brand).text = localProductSetLook.productSetLookBrand

        val deMarket = MarketConfig.isDEMarket()
        // Price per unit is shown only for the DE market and only when a value exists; otherwise
        // the view keeps its layout default.
        if (deMarket && variantLookPricePerUnit != null){
            findViewById<TextView>(R.id.tv_price_per_liter).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price_per_liter).text = variantLookPricePerUnit
        }

        // Glide loads the image at a fixed 750×750 size into the square image view.
        Glide.with(this)
            .load(localProductSetLook.productSetLookImageUrl)
            .apply(RequestOptions().override(750, 750))
            .into(findViewById<SquareImageView>(R.id.iv_product_set_image))
        // A null flag counts as false here, so the code falls through to the other price branches.
        if (localProductSetLook.shouldShowOnlyStandardPrice == true) {
            findViewById<TextView>(R.id.tv_product_set_old_price).visibility = View.GONE
            // The actual price is shown only when its numeric value is positive; a null or 0.0
            // value leaves the price view as the layout set it.
            localProductSetLook.productSetLookActualPriceValue?.let {
                if (it > 0.0) {
                    findViewById<TextView>(R.id.tv_product_set_actual_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_product_set_actual_price).text = localProductSetLook.productSetLookActualPrice
                }
            }
        } else {
            if (localProductSetLook.shouldShowStandardAndSalesPrice == true) {
                findViewById<TextView>(R.id.tv_product_set_actual_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_product_set_old_price).visibility = View.VISIBLE

                // The sales price is drawn in black for special brands and in primary red for all
                // others.
                if (localProductSetLook.isSpecialBrand()) {
                    findViewById<TextView>(R.id.tv_product_set_actual_price).setTextColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    findViewById<TextView>(R.id.tv_product_set_actual_price).setTextColor(ContextCompat.getColor(context, R.color.primaryRed))
                }

                // Special and premium brands show no discount. Their text then gets only the two
                // spaces before the caption.
                val actualDiscount =
                    if (localProductSetLook.isSpecialBrand() || localProductSetLook.isPremiumBrand()) {
                        ""
                    } else {
                        ProductUtils.calculateActualDiscount(
                            localProductSetLook.productSetLookActualPriceValue,
                            localProductSetLook.productSetLookSalesPriceValue
                        )
                    }

                // Builds "<original-price label> <struck-through actual price>  <discount>", then
                // a newline and the last-promotion caption. Only the appended actual price carries
                // the strikethrough span.
                val spanPriceBuilder = SpannableStringBuilder()
                spanPriceBuilder.append("${context.getString(R.string.product_original_price)} ")
                spanPriceBuilder.append(
                    localProductSetLook.productSetLookActualPrice,
                    StrikethroughSpan(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanPriceBuilder
                    .append("  $actualDiscount")
                    .append("\n${context.getString(R.string.last_promotion_price_text)}")

                findViewById<TextView>(R.id.tv_product_set_old_price).text = spanPriceBuilder

                findViewById<TextView>(R.id.tv_product_set_actual_price).text = localProductSetLook.productSetLookSalesPrice

                // The lowest prior price line appears only when priorPrice is non-null, and it
                // uses the same label, struck price, discount and caption layout as the old price.
                if (localProductSetLook.priorPrice != null) {

                    findViewById<TextView>(R.id.tv_product_set_prior_price).visibility =
                        View.VISIBLE

                    val priorDiscount =
                        if (localProductSetLook.isSpecialBrand() || localProductSetLook.isPremiumBrand()) {
                            ""
                        } else {
                            // The discount compares priorPrice with cSalesPrice, while the
                            // struck-through text shows formattedLowestPriorPrice.
                            ProductUtils.calculatePriorPriceDiscount(
                                localProductSetLook.priorPrice,
                                localProductSetLook.cSalesPrice
                            )
                        }
                    val spanLowestPriceBuilder = SpannableStringBuilder()
                    spanLowestPriceBuilder.append("${context.getString(R.string.lowest_price_text)} ")
                    spanLowestPriceBuilder.append(
                        localProductSetLook.formattedLowestPriorPrice,
                        StrikethroughSpan(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanLowestPriceBuilder
                        .append("  $priorDiscount")
                        .append("\n${context.getString(R.string.last_lower_price_for_30_days)}")

                    findViewById<TextView>(R.id.tv_product_set_prior_price).text =
                        spanLowestPriceBuilder

                }

            } else {
                // Reached when neither price flag is true; the old and prior price views keep
                // their layout visibility.
                findViewById<TextView>(R.id.tv_product_set_actual_price).text =
                    context.getString(R.string.no_information_text)
            }
        }

        // When the count is null, this whole block is skipped. The button then keeps the
        // visibility chosen from the attribute, and the flag view keeps its layout default.
        localProductSetLook.variantLookVariantsCount?.let { variantsCount ->
            if (variantsCount > 1) {
                findViewById<MaterialButton>(R.id.btn_product_set_choose).visibility = View.VISIBLE
                // Only an available look gets an enabled button and a click listener; otherwise
                // the button shows the out-of-stock text disabled, so it cannot reach onClick.
                if (localProductSetLook.isProductSetLookAvailable == true) {
                    findViewById<MaterialButton>(R.id.btn_product_set_choose).isEnabled = true
                    findViewById<MaterialButton>(R.id.btn_product_set_choose).text =
                        StringData(R.string.products_pdp_colorSelector_length_product_set).toString(
                            context
                        )
                    findViewById<MaterialButton>(R.id.btn_product_set_choose).setOnClickListener(this)
                } else {
                    findViewById<MaterialButton>(R.id.btn_product_set_choose).isEnabled = false
                    findViewById<MaterialButton>(R.id.btn_product_set_choose).text =
                        StringData(R.string.out_of_stock).toString(context)
                }
            } else {
                findViewById<MaterialButton>(R.id.btn_product_set_choose).visibility = View.GONE
            }
            val productSetLookFlag = localProductSetLook.productSetLookFlag
            // The flag is shown only when its text is non-null and non-empty. Colors apply only
            // when given, and Color.parseColor throws IllegalArgumentException on strings it
            // cannot parse.
            if (productSetLookFlag != null) {
                findViewById<TextView>(R.id.tv_product_set_flag).visibility = View.VISIBLE
                productSetLookFlag.text?.let {
                    if (it.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_product_set_flag).text = it
                    } else {
                        findViewById<TextView>(R.id.tv_product_set_flag).visibility = View.GONE
                    }
                } ?: run {
                    findViewById<TextView>(R.id.tv_product_set_flag).visibility = View.GONE
                }
                productSetLookFlag.textColorAoc?.let {
                    findViewById<TextView>(R.id.tv_product_set_flag).setTextColor(Color.parseColor(it))
                }
                productSetLookFlag.backgroundAoc?.let {
                    findViewById<TextView>(R.id.tv_product_set_flag).setBackgroundColor(
                        Color.parseColor(
                            it
                        )
                    )
                }
            } else {
                findViewById<TextView>(R.id.tv_product_set_flag).visibility = View.GONE
            }
        }

    }

    /**
     * The heart appears only after populate has set a look id, with a filled icon when the look is
     * in the wishlist and an empty one otherwise.
     */
    fun inWishList(inWishList: Boolean) {
        variantLookId?.let {
            findViewById<ImageView>(R.id.iv_add_to_wish_list)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_to_wish_list)?.setImageResource(if (inWishList) R.drawable.ic_heart_filled else R.drawable.ic_heart_empty)
        } ?: run {
            findViewById<ImageView>(R.id.iv_add_to_wish_list)?.visibility = View.GONE
        }
    }

    /**
     * Dispatches by view id: heart to the wishlist listener, image to the main-image callback, and
     * any other view to the choose-button callback. A null look id ignores every tap.
     */
    override fun onClick(v: View) {
        variantLookId?.let { lookId ->
            if (R.id.iv_add_to_wish_list == v.id) {
                // The wishlist item carries the values populate stored, so its prices and currency
                // match the last populate call.
                val wishListItemToUpdate = WishListItemToUpdate(
                    variantLookName,
                    variantLookBrand,
                    variantLookCategory,
                    variantLookId,
                    price,
                    productPrice,
                    currency
                )

                wishlistIconClickedListener.onWishlistClicked(wishListItemToUpdate)
            } else if (R.id.iv_product_set_image == v.id) {
                customProductSetClickListener.onProductSetLookMainImageCLicked(lookId)
            } else {
                // The choose callback needs both ids, so a null parent id drops the tap silently.
                variantLookParentId?.let {
                    customProductSetClickListener.onProductSetLookChooseButtonCLicked(
                        it,
                        lookId
                    )
                }
            }
        }
    }

}
