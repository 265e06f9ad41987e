/*
 * Shows one basket tile for an offer applied to a basket item. The tile is drawn either as a
 * product (brand, name and image) or in a discount style (percent icon, bordered tile). Call
 * setPriceAdjustement before setLocalBasketData(LocalBasketItem), because that overload reads the
 * stored adjustment for the offer text. Either setLocalBasketData overload builds the
 * LegalConditionsModel, which onClick forwards to the listener registered through
 * setBasketItemListener. For the TR, ES and PT markets the tile loses its border and may show the
 * ll_gwp_redirection block, depending on the item's price adjustments and promotion baskets.
 */
package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.local.LocalPriceAdjustment
import fr.valnodor.aoc2.data.basket.local.LocalPromotionBasket
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel
import fr.valnodor.aoc2.ui.basket.main.filled.BasketItemListener
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.visibleOrGone

import org.koin.java.KoinJavaComponent

class BasketItemAppliedOfferTileView : LinearLayout, View.OnClickListener {

    /**
     * Injected during init through Koin. It is read only in showGwpRedirection, for the
     * strike-promotion flag.
     */
    private lateinit var aoc2SharedPreferences: Aoc2SharedPreferences
    private var basketItemListener: BasketItemListener? = null
    /**
     * When this is null, the applied-offer text falls back to the checkout_coupon_sku_free string.
     */
    private var priceAdjustment: LocalPriceAdjustment? = null
    /**
     * Assigned only when legal text is present. In that case tv_conditions keeps its label and
     * stays clickable; otherwise that label is hidden.
     */
    lateinit var legalConditionsModel: LegalConditionsModel

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so every later findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.basket_item_applied_offer, this, true)
        aoc2SharedPreferences =
            KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

        // Runs after inflation, because it looks up tv_conditions inside the inflated layout.
        setListeners()
    }

    fun setLocalBasketData(localBasketItem: LocalBasketItem) {
        val appliedOfferText = this.findViewById<TextView>(R.id.tv_applied_offer)
        // Uses whatever adjustment setPriceAdjustement stored earlier, so the order of those two
        // calls decides the text.
        appliedOfferText.text =
            priceAdjustment?.priceAdjustmentItemText
                ?: context.resources.getString(R.string.checkout_coupon_sku_free)


        localBasketItem.gwpLegalText?.let {
            this.findViewById<TextView>(R.id.tv_conditions).text =
                context.resources.getString(R.string.legal_mentions_link_label)
            legalConditionsModel =
                LegalConditionsModel(StringData(R.string.legal_mentions_screen_title), it)
        } ?: run {
            this.findViewById<TextView>(R.id.tv_conditions).visibleOrGone(false)
        }

        // From API 24 the flagged fromHtml is used; older devices fall back to the deprecated
        // one-argument form of the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            this.findViewById<TextView>(R.id.tv_gwp_redirection).text = Html.fromHtml(context.resources.getString(R.string.gwp_multiple_choice_text), Html.FROM_HTML_MODE_LEGACY)
        }else{
            @Suppress("DEPRECATION")
            this.findViewById<TextView>(R.id.tv_gwp_redirection).text = Html.fromHtml(context.resources.getString(R.string.gwp_multiple_choice_text))
        }

        // A discounted variant ignores the item's brand, name and image and gets the percent icon
        // instead.
        if (localBasketItem.isVariantOnDiscount) {
            setDesignForDiscount()
        } else {
            localBasketItem.brand?.let {
                this.findViewById<TextView>(R.id.tv_offer_product).text = it
            }

            localBasketItem.name?.let {
                this.findViewById<TextView>(R.id.tv_offer_name).text = it
            }

            // Padding is cleared only for a remote image, which Glide fits inside the icon.
            // Without a URL the white gift icon is shown.
            localBasketItem.realImageUrl?.let {
                findViewById<ImageView>(R.id.iv_offer_icon).setPadding(0, 0, 0, 0)
                Glide.with(this).load(it).fitCenter()
                    .into(findViewById<ImageView>(R.id.iv_offer_icon))
            } ?: kotlin.run {
                findViewById<ImageView>(R.id.iv_offer_icon).setImageResource(R.mipmap.ic_gift_white)
            }

            // In the product case, the border appears only when the item has a category.
            if(localBasketItem.category != null){
                showBorder(true)
            }

        }

        // Runs after the branch above, so in these markets the border is removed even when the
        // discount or category path just added it.
        if(MarketConfig.isTRMarket() || MarketConfig.isESMarket() || MarketConfig.isPTMarket()){
            showGwpRedirection(localBasketItem)
            showBorder(false)
        }
    }

    /**
     * Used for an offer given as ready-made text rather than a basket item. It always ends in the
     * discount design. A null offer leaves the current text untouched.
     */
    fun setLocalBasketData(appliedOffer: Spanned?, legalText: String?) {
        appliedOffer?.let { this.findViewById<TextView>(R.id.tv_applied_offer).text = it }
        legalText?.let {
            this.findViewById<TextView>(R.id.tv_conditions).text =
                context.resources.getString(R.string.legal_mentions_link_label)
            legalConditionsModel =
                LegalConditionsModel(StringData(R.string.legal_mentions_screen_title), it)
        } ?: kotlin.run {
            this.findViewById<TextView>(R.id.tv_conditions).visibility = View.GONE
        }

        this.findViewById<TextView>(R.id.tv_offer_product).visibleOrGone(false)
        this.findViewById<TextView>(R.id.tv_offer_name).visibleOrGone(false)
        setDesignForDiscount()
    }

    /**
     * Gives the tile a border and margins, hides the product texts, and puts the percent icon on a
     * bottom-rounded background.
     */
    private fun setDesignForDiscount() {
        showBorder(true)
        this.findViewById<TextView>(R.id.tv_offer_product).visibleOrGone(false)
        this.findViewById<TextView>(R.id.tv_offer_name).visibleOrGone(false)
        findViewById<ImageView>(R.id.iv_offer_icon).setImageResource(R.mipmap.ic_percent_white)
        findViewById<ImageView>(R.id.iv_offer_icon).background =
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.bottom_rounded_background,
                context.theme
            )
    }

    fun setBasketItemListener(basketItemListener: BasketItemListener?) {
        this.basketItemListener = basketItemListener
    }

    /**
     * The root view is registered too, but only a tap on tv_conditions triggers a callback.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_conditions -> {
                basketItemListener?.onItemPromoConditionsClicked(legalConditionsModel)
            }
        }
    }

    private fun showGwpRedirection(localBasketItem : LocalBasketItem) {

        // Only free items count: a price of null or 0.0 qualifies, while 4.5 skips the redirection
        // entirely.
        if (localBasketItem.priceValue == null || localBasketItem.priceValue == 0.0) {
            var productCountInThisPromotionBasket: Int
            // The redirection shows directly when the first adjustment is a strike promotion, the
            // flag is enabled and there are at least two bonus lines. For example, true, enabled
            // and 2 shows it. With a count of 1, the promotion-basket check runs instead.
            localBasketItem.priceAdjustmentsDetails.let { localPriceAdjustmentItems ->


                if(localPriceAdjustmentItems.first().cStrikePromotion != true || !aoc2SharedPreferences.isStrikePromotionEnabled() || localBasketItem.countBonusDiscountLineItems <= 1){

                    // The block appears only if the first basket matching the first adjustment's
                    // promotion holds more than one product. For example, 2 products shows it and
                    // 1 product leaves it hidden.
                    if (CollectionUtils.isNotEmpty(localBasketItem.localPromotionBaskets)) {
                        val localPromotionBasketItems = localBasketItem.localPromotionBaskets
                        val localPromotionBaskets = filterPromotionBaskets(
                            localPromotionBasketItems,
                            localPriceAdjustmentItems
                        )

                        val basketItem =
                            localPromotionBaskets.firstOrNull()
                        productCountInThisPromotionBasket =
                            basketItem?.products?.size ?: 0


                        if (productCountInThisPromotionBasket > 1) {
                            this.findViewById<LinearLayout>(R.id.ll_gwp_redirection).visibleOrGone(true)
                        }
                    }


                } else {
                    this.findViewById<LinearLayout>(R.id.ll_gwp_redirection).visibleOrGone(true)
                }

            }
        }
    }

    /**
     * Keeps, in their original order, the baskets whose id equals the promotionId of the first
     * price adjustment. Duplicates are kept.
     */
    private fun filterPromotionBaskets(
        localPromotionBasketItems: MutableList<LocalPromotionBasket>,
        localPriceAdjustments: MutableList<LocalPriceAdjustment>
    ): List<LocalPromotionBasket> {
        val localPromotionBaskets = ArrayList<LocalPromotionBasket>()
        localPromotionBasketItems.forEach { localPromotionBasketItem ->
            val priceAdjustment =
                localPriceAdjustments.first()

            if (localPromotionBasketItem.id == priceAdjustment.promotionId) {
                localPromotionBaskets.add(localPromotionBasketItem)
            }
        }
        return localPromotionBaskets
    }

    private fun setListeners() {
        this.setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_conditions).setOnClickListener(this)
    }

    /**
     * True applies the border drawable and margins taken from an integer resource (left, right and
     * bottom; top stays 0). False removes the background and all margins.
     */
    private fun showBorder(isBorder: Boolean) {
        if (isBorder) {
            findViewById<LinearLayout>(R.id.ll_tile_applied_offers).background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.border_basket_offer, context.theme)
            val marginLL = findViewById<LinearLayout>(R.id.ll_tile_applied_offers).layoutParams as MarginLayoutParams
            val margin = context.resources.getInteger(R.integer.ll_tile_applied_offers_margin)
            marginLL.setMargins(margin,0,margin,margin)
            // The margins are written back through layoutParams so the change takes effect on the
            // next layout.
            findViewById<LinearLayout>(R.id.ll_tile_applied_offers).layoutParams = marginLL
        } else {
            findViewById<LinearLayout>(R.id.ll_tile_applied_offers).setBackgroundResource(0)
            val marginLL = findViewById<LinearLayout>(R.id.ll_tile_applied_offers).layoutParams as MarginLayoutParams
            marginLL.setMargins(0,0,0,0)
            findViewById<LinearLayout>(R.id.ll_tile_applied_offers).layoutParams = marginLL
        }
    }

    /**
     * Must be called before setLocalBasketData(LocalBasketItem) for the adjustment's text to be
     * shown.
     */
    fun setPriceAdjustement(pAdjustment: LocalPriceAdjustment) {
        this.priceAdjustment = pAdjustment
    }

}
