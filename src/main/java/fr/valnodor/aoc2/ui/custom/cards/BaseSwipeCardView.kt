/*
 * Displays one card of a swipeable stack: a subclass supplies the layout id, which the SwipeCard
 * constructor inflates into this view. setDepth fixes the card's resting scale, downward offset
 * and overlay opacity from its stack position, and adjustTransientDisplay moves those values
 * toward the next position while a swipe is in progress. The entry sequence needs
 * positionEnterAnimation before doEnterAnimation, because the first records the resting Y that the
 * second animates back to. Taps go to swipeCardViewController only while the card is at depth 0.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.cards.remote.CardBackgroundSource
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails

/**
 * Base class for the different card templates.
 */

abstract class BaseSwipeCardView : ConstraintLayout, ValueAnimator.AnimatorUpdateListener,
    View.OnClickListener {

    companion object {
        /**
         * Overlay darkening per depth step: depth 1 gives nominalAlpha 1 - 0.9 = 0.1.
         */
        private const val ALPHA_STEP = 0.9f
        /**
         * Shrink per depth step: depth 1 gives scale 0.95 and depth 2 gives 0.9.
         */
        private const val SCALE_STEP = 0.05f
    }

    interface EnterAnimationListener {
        fun startNextEnterAnimation()
    }

    class BackgroundDescription(val alpha: Float, val cardBackgroundSource: CardBackgroundSource?)

    // Card data
    var swipeCard: SwipeCard? = null
        private set

    val cardId: String?
        get() = swipeCard?.id

    val productMainDetails: LocalProductMainDetails?
        get() = swipeCard?.localProductMainDetails

    var swipeCardViewController: SwipeCardViewController? = null

    // Views
    protected var view: View? = null

    protected var cardMainImage: ImageView? = null
    protected var cardCallToAction: TextView? = null
    protected var cardCallToActionSpinner: ProgressBar? = null
    private var opacityLayer: View? = null

    // Background and other display attributes
    private var nominalScale: Float = 0.toFloat()
    private var bottomOffset: Float = 0.toFloat()
    private var nominalBottomOffset: Float = 0.toFloat()
    private var nominalAlpha: Float = 1.0f

    private var enterAnimationListener: EnterAnimationListener? = null
    private var stablePositionY: Float = 0.toFloat()

    private var depth: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Only this constructor calls init, so the other constructors leave swipeCard null and inflate
     * no layout.
     */
    constructor(context: Context, swipeCard: SwipeCard) : super(context) {
        init(context, swipeCard)
    }

    abstract fun getLayoutId(): Int

    abstract fun bindViews()

    abstract fun populateViews()

    /**
     * bottomOffset is read here, so setDepth and adjustTransientDisplay have a non-zero shift only
     * on cards built through init.
     */
    private fun init(context: Context, data: SwipeCard?) {
        swipeCard = data
        bottomOffset = resources.getDimension(R.dimen.between_cards_bottom_shift)
        // With attachToRoot true, LayoutInflater returns the root, so view is this card itself.
        view = LayoutInflater.from(context).inflate(getLayoutId(), this as ViewGroup, true)

        view?.let {
            opacityLayer = it.findViewById<View>(R.id.v_opacity_overlay)

            val cardBackgroundBlocker = it.findViewById<View>(R.id.card_background_blocker)
            // The blocker's id matches no branch in onClick, so a tap on it is consumed and
            // nothing is forwarded.
            cardBackgroundBlocker.setOnClickListener(this)
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Once the slide passes half its length, the next card's entry is started, and the
        // listener is cleared so it fires only once per doEnterAnimation.
        if (animation.animatedFraction > 0.5) {
            if (enterAnimationListener != null) {
                enterAnimationListener!!.startNextEnterAnimation()
                enterAnimationListener = null
            }
        }
    }

    override fun onClick(view: View) {
        // Cards behind the front one ignore taps.
        if (depth != 0) return

        when (view.id) {
            R.id.iv_card_image -> swipeCardViewController?.onMainClicked(this)
            R.id.ptv_product_title_view -> swipeCardViewController?.onSkuClicked(this)
            R.id.tv_call_to_action -> swipeCardViewController?.onCtaClicked(this)
        }
    }

    /**
     * For depth 2: scale 0.9, translationY 2 × bottomOffset, nominalAlpha 1 - 1.8 = -0.8. The
     * overlay is hidden only for the front card.
     */
    open fun setDepth(depth: Int) {
        nominalScale = 1.0f - SCALE_STEP * depth
        val scale = nominalScale
        nominalBottomOffset = bottomOffset * depth
        nominalAlpha = 1.0f - ALPHA_STEP * depth
        scaleX = scale
        scaleY = scale
        translationY = nominalBottomOffset

        opacityLayer?.visibility = if (depth == 0) View.GONE else View.VISIBLE
        this.depth = depth
    }

    /**
     * The scale is clamped to within one SCALE_STEP of nominal, so a depth-1 card (0.95) reaches
     * 1.0 at percent 1. A NaN input leaves the scale unchanged. The overlay alpha is 1 -
     * (nominalAlpha + 0.9 × percent), capped at 1. For depth 1 it is 0.9 at percent 0 and 0 at
     * percent 1, the same as the front card.
     */
    fun adjustTransientDisplay(percentSlidToRight: Float) {
        // New Scale
        var scale = nominalScale + SCALE_STEP * percentSlidToRight
        if (scale > nominalScale + SCALE_STEP) {
            scale = nominalScale + SCALE_STEP
        } else if (scale < nominalScale - SCALE_STEP) {
            scale = nominalScale - SCALE_STEP
        }

        if (!java.lang.Float.isNaN(scale)) {
            scaleX = scale
            scaleY = scale
        }

        // New Position
        translationY = nominalBottomOffset - bottomOffset * percentSlidToRight

        // New Alpha
        var transientAlpha =
            nominalAlpha + ALPHA_STEP * percentSlidToRight // direction of percentSlidToRight positive -> getting clearer
        transientAlpha = Math.min(1.0f, 1.0f - transientAlpha)

        opacityLayer?.let { transientOpacityLayer ->
            transientOpacityLayer.alpha = transientAlpha
        }
    }

    open fun refresh() {}

    // Hook for subclasses when the card is paused
    open fun onPause() {}

    /**
     * The alpha field receives the raw swipe percentage.
     */
    fun getBackgroundDescription(percentSlidToRight: Float): BackgroundDescription {
        return BackgroundDescription(percentSlidToRight, swipeCard?.backgroundSource)
    }

    /**
     * Places the card below the given bottom edge so it can slide up into its stable position.
     */
    fun positionEnterAnimation(position: Int, bottomEdgeY: Int) {
        val cardHeight =
            resources.getDimensionPixelSize(R.dimen.card_height).toFloat() * nominalScale
        val stackHidingOffset = 0.0f
        val titleOverlap = cardHeight / 3

        // Saved before translationY changes, so doEnterAnimation has a position to return to.
        stablePositionY = y
        translationY = (bottomEdgeY - (stackHidingOffset + stablePositionY + cardHeight))
        translationY = translationY + stackHidingOffset
        // The first card is pushed further down by a third of its height
        if (position == 0) {
            translationY = translationY + titleOverlap
        }
        visibility = View.VISIBLE
    }

    /**
     * Slides y back to stablePositionY over 500 ms with deceleration. Each frame calls
     * onAnimationUpdate on this card.
     */
    fun doEnterAnimation(enterAnimationListener: EnterAnimationListener) {
        this.enterAnimationListener = enterAnimationListener
        this.animate()
            .y(stablePositionY)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .setUpdateListener(this)
            .start()
    }

    /**
     * Subclasses must assign cardMainImage and cardCallToAction in bindViews before this runs, or
     * nothing is registered.
     */
    open fun setClickListeners() {
        cardMainImage?.setOnClickListener(this)
        cardCallToAction?.setOnClickListener(this)
    }

    /**
     * Holds the call-to-action text while the spinner replaces it.
     */
    private var cardCallToActionLastText : String? = null

    fun showCallToActionSpinner(shouldShowSpinner : Boolean) {
        // Without a spinner view, neither the visibility nor the text changes.
        cardCallToActionSpinner?.let {
            if (shouldShowSpinner) {
                it.visibility = View.VISIBLE
                cardCallToActionLastText = cardCallToAction?.text.toString()
                cardCallToAction?.text = null
            }
            else {
                it.visibility = View.GONE
                cardCallToAction?.text = cardCallToActionLastText
            }
        }
    }
}
