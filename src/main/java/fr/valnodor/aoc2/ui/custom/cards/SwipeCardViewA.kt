/*
 * Renders one swipe card from a SwipeCard. The data constructors store the card, then bind the
 * child views, attach click listeners and fill the views, in that order. populateViews runs one
 * setter per view. Each setter reads the shared data field and does nothing when data or its
 * target view is null. Oops cards carry string resource names instead of display text, and these
 * are resolved when the views are filled. The title, subtitle, text description and call-to-action
 * setters are open, so a subclass can add to them after calling super, as the count-down card
 * does.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.cards.local.CardTextColorEnum
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.SystemUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.math.roundToInt

open class SwipeCardViewA : BaseSwipeCardView {

    private var crossToRemoveCard: ImageView? = null
    var cardSubTitle: TextView? = null
    private var cardTextDescription: TextView? = null
    var cardTitleDescription: TextView? = null
    var cardTitle: TextView? = null
    /**
     * Every setter reads this field only when it runs, so assigning a new card shows nothing until
     * populateViews is called again.
     */
    var data: SwipeCard? = null
    /**
     * Stays null when the card is built through the two-argument data constructor, and so does the
     * listener below.
     */
    var wishListViewModel: WishListViewModel? = null
    var wishlistIconClickedListener: WishlistIconClickedListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Order matters: bindViews must fill the view fields before populateViews, because every
     * setter skips a view field that is still null.
     */
    constructor(context: Context, data: SwipeCard) : super(context, data) {
        this.data = data
        bindViews()
        setClickListeners()
        populateViews()
    }

    /**
     * The collaborators are stored before binding, so they are already set when the click
     * listeners and setters run.
     */
    constructor(
        context: Context,
        data: SwipeCard,
        wishListViewModel: WishListViewModel?,
        wishlistIconClickedListener: WishlistIconClickedListener?
    ) : super(context, data) {
        this.data = data
        this.wishListViewModel = wishListViewModel
        this.wishlistIconClickedListener = wishlistIconClickedListener
        bindViews()
        setClickListeners()
        populateViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.swipe_card_view_a
    }

    /**
     * Each lookup yields null when view is null or the id is not in it; the setters then leave
     * that view alone.
     */
    override fun bindViews() {
        cardMainImage = view?.findViewById(R.id.iv_card_image)
        cardTitle = view?.findViewById(R.id.tv_store_title)
        cardSubTitle = view?.findViewById(R.id.tv_subtitle)
        cardTitleDescription = view?.findViewById(R.id.tv_title_description)
        cardTextDescription = view?.findViewById(R.id.tv_text_description)
        cardCallToAction = view?.findViewById(R.id.tv_call_to_action)
        cardCallToActionSpinner = view?.findViewById(R.id.spinner_call_to_action)
        crossToRemoveCard = view?.findViewById(R.id.iv_cross_remove_card)
    }

    override fun populateViews() {
        setCardImage()
        setCardTitle()
        setCrossVisibility()
        setCardSubTitle()
        setCardTextDescription()
        setCardTitleDescription()
        setCardCallToActionContent()
        setCardCallToActionBackgroundAndTextColor()
    }

    private fun setCardImage() {
        cardMainImage?.let { imageView ->
            data?.mainImageUrl?.let {
                // The corner radius is the card_radius dimension rounded to whole pixels, for
                // example 12.6 to 13, with a margin of zero.
                val roundedCornersTransformation = RoundedCornersTransformation(
                    resources.getDimension(R.dimen.card_radius).roundToInt(), 0
                )
                // A valid URL gets a fixed rendition path appended; the image skips the disk cache
                // but may still be served from the memory cache.
                if (StringUtils.isValidURL(it)) {
                    Glide.with(this)
                        .load("$it/jcr:content/renditions/cq5dam.thumbnail.810.1215.png")
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .apply(
                            RequestOptions.bitmapTransform(
                                roundedCornersTransformation
                            )
                        )
                        .into(imageView)
                } else {
                    // Not a URL: the value is the name of a local drawable
                    val drawableId = SystemUtils.getDrawableIdByName(it)
                    // Zero means no drawable has that name; nothing is loaded then, and the image
                    // view keeps its current content.
                    if (drawableId != 0) {
                        Glide.with(this)
                            .load(drawableId)
                            .fitCenter()
                            .apply(
                                RequestOptions.bitmapTransform(
                                    roundedCornersTransformation
                                )
                            )
                            .into(imageView)
                    }
                }
            }
        }

        if (data?.mainImageUrl == "") {
            Log.e("dd", "ddd")
        }
    }

    private fun setCrossVisibility() {
        // The cross is visible only for the card whose id is signInSignUp. The click handler is
        // attached either way, but a GONE view receives no clicks.
        crossToRemoveCard?.let { imageView ->
            when (data?.id) {
                "signInSignUp" -> imageView.visibility = View.VISIBLE
                else -> imageView.visibility = View.GONE
            }
            imageView.setOnClickListener {
                // The controller is optional, so the click is dropped when none is set.
                swipeCardViewController?.onDeletedClicked(this)
            }
        }
    }

    open fun setCardTitle() {
        data?.let { data ->
            cardTitle?.let { textView ->
                with(textView) {
                    // Oops cards store a string resource name in title, which is looked up through
                    // SystemUtils.getStringByName; other cards show the value as given.
                    if (data.isOopsCard) {
                        this.text = SystemUtils.getStringByName(this@SwipeCardViewA.context, data.title)
                    } else {
                        this.text = data.title
                    }
                    // An unknown or absent colour name falls back to DEFAULT, so the text colour
                    // is set on every path through this setter.
                    CardTextColorEnum.getFromColorName(data.titleColor)?.let {
                        this.setTextColor(it.hexColor)
                    } ?: run {
                        this.setTextColor(CardTextColorEnum.DEFAULT.hexColor)
                    }
                }
            }
        }
    }

    open fun setCardSubTitle() {
        data?.let { data ->
            cardSubTitle?.let { textView ->
                with(textView) {
                    // Uses the same resource-name rule and DEFAULT colour fallback as
                    // setCardTitle, here with subTitle and subtitleColor.
                    if (data.isOopsCard) {
                        this.text = SystemUtils.getStringByName(this@SwipeCardViewA.context, data.subTitle)
                    } else {
                        this.text = data.subTitle
                    }
                    CardTextColorEnum.getFromColorName(data.subtitleColor)?.let {
                        this.setTextColor(it.hexColor)
                    } ?: run {
                        this.setTextColor(CardTextColorEnum.DEFAULT.hexColor)
                    }
                }
            }
        }
    }

    private fun setCardTitleDescription() {
        data?.let { data ->
            cardTitleDescription?.let { textView ->
                with(textView) {
                    // Uses the same pattern with titleDescription and titleDescriptionColor.
                    if (data.isOopsCard) {
                        this.text = SystemUtils.getStringByName(this@SwipeCardViewA.context, data.titleDescription)
                    } else {
                        this.text = data.titleDescription
                    }
                    CardTextColorEnum.getFromColorName(data.titleDescriptionColor)?.let {
                        this.setTextColor(it.hexColor)
                    } ?: run {
                        this.setTextColor(CardTextColorEnum.DEFAULT.hexColor)
                    }
                }
            }
        }
    }

    open fun setCardTextDescription() {
        data?.let { data ->
            cardTextDescription?.let { textView ->
                with(textView) {
                    // Uses the same pattern with textDescription and textDescriptionColor.
                    if (data.isOopsCard) {
                        this.text = SystemUtils.getStringByName(this@SwipeCardViewA.context, data.textDescription)
                    } else {
                        this.text = data.textDescription
                    }
                    CardTextColorEnum.getFromColorName(data.textDescriptionColor)?.let {
                        this.setTextColor(it.hexColor)
                    } ?: run {
                        this.setTextColor(CardTextColorEnum.DEFAULT.hexColor)
                    }
                }
            }
        }
    }

    /**
     * Only the text is set here; its colours come from setCardCallToActionBackgroundAndTextColor,
     * which populateViews calls right after.
     */
    open fun setCardCallToActionContent() {
        data?.let { data ->
            cardCallToAction?.let { textView ->
                with(textView) {
                    if (data.isOopsCard) {
                        this.text =
                            SystemUtils.getStringByName(this@SwipeCardViewA.context, data.callToActionContent)
                    } else {
                        this.text = data.callToActionContent
                    }
                }
            }

        }
    }

    private fun setCardCallToActionBackgroundAndTextColor() {
        data?.let { data ->
            cardCallToAction?.let { textView ->
                with(textView) {
                    // Both values are colour resource ids resolved through ContextCompat.getColor.
                    // When one is null, the view keeps the background tint or text colour it
                    // already had.
                    data.callToActionBackgroundColor?.let {
                        this.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@SwipeCardViewA.context,
                                it
                            )
                        )
                    }
                    data.callToActionTextColor?.let {
                        this.setTextColor(ContextCompat.getColor(this@SwipeCardViewA.context, it))
                    }
                }
            }

        }
    }
}
