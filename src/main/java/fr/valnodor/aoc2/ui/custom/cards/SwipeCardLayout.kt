/*
 * Keeps an ordered list of cards whose first element is the top card, while the child views run
 * the other way because each card is inserted at child index 0. A drag is intercepted only when it
 * is mostly horizontal and beyond the touch slop. onTouchEvent then moves and tilts the top card
 * and passes the drag fraction to the cards below. On release the card either flies out, after
 * which swipeOut moves it to the end of the list and to child 0, or springs back. Both paths end
 * in restoreDepths, and the animating flag blocks touches until a fly-out has finished.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * Stack of home cards. The top card follows a horizontal drag; released past a third of the
 * width it flies out and goes to the bottom of the stack, otherwise it springs back.
 */
class SwipeCardLayout : FrameLayout {

    companion object {
        /**
         * Depth given to setDepth is capped here, so every card from the third on shares depth 2;
         * for example index 4 gives min(4, 2) = 2.
         */
        private const val MAX_DEPTH = 2
        /**
         * Tilt in degrees that the top card reaches at a drag of the full width.
         */
        private const val MAX_ROTATION = 10f
    }

    /**
     * Index 0 is the top card; the view children hold the same cards in reverse order.
     */
    private val cards = mutableListOf<BaseSwipeCardView>()
    private var swipeCardViewController: SwipeCardViewController? = null
    /**
     * Distance in pixels that a move must exceed before it counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    /**
     * True only while a fly-out runs; both touch handlers ignore events until its end action
     * clears it.
     */
    private var animating = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Cards are added from the top of the stack down, so each new card goes beneath the others.
     * A hidden card stays invisible until [doEnterAnimation] brings it in.
     */
    fun addCard(card: BaseSwipeCardView, hiddenUntilEnter: Boolean) {
        // The card takes the current controller, so cards added after setSwipeCardViewController
        // still receive it.
        card.swipeCardViewController = swipeCardViewController
        if (hiddenUntilEnter) card.visibility = View.INVISIBLE
        cards.add(card)
        addView(card, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The depth follows the card's position: the first card added gets 0, the second 1, every
        // later one 2.
        card.setDepth(min(cards.size - 1, MAX_DEPTH))
    }

    fun removeAllCards() {
        // Each card is paused before the list and the views are dropped, so none is left running.
        cards.forEach { it.onPause() }
        cards.clear()
        removeAllViews()
    }

    fun setSwipeCardViewController(controller: SwipeCardViewController?) {
        // Stored for cards added later, and pushed to the cards already present.
        swipeCardViewController = controller
        cards.forEach { it.swipeCardViewController = controller }
    }

    fun refreshAllCards() = cards.forEach { it.refresh() }

    fun onPause() = cards.forEach { it.onPause() }

    /**
     * Height is read when the runnable runs, not when doEnterAnimation is called.
     */
    private val enterAnimation = Runnable {
        cards.forEachIndexed { index, card -> card.positionEnterAnimation(index, height) }
        startEnterAnimation(0)
    }

    /**
     * Places every card below the layout, then slides them up one after the other: each card
     * starts the next one halfway through its own animation. A call before the last one's has run
     * replaces it, as placing the same cards twice would take the lowered place for their resting one.
     */
    fun doEnterAnimation() {
        removeCallbacks(enterAnimation)
        post(enterAnimation)
    }

    private fun startEnterAnimation(index: Int) {
        // Ends the chain after the last card; with no cards nothing animates.
        if (index >= cards.size) return
        cards[index].doEnterAnimation(object : BaseSwipeCardView.EnterAnimationListener {
            override fun startNextEnterAnimation() = startEnterAnimation(index + 1)
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With fewer than two cards there is nothing to bring up from below, so no swipe starts.
        if (cards.size < 2 || animating) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                // The horizontal move must exceed both the slop and the vertical move: with a slop
                // of 8, dx 20 and dy 15 start a drag, while dx 20 and dy 25 do not.
                if (dx > touchSlop && dx > abs(ev.y - downY)) {
                    dragging = true
                    // Keeps a scrolling parent from taking the rest of the gesture once it is a
                    // horizontal drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Returning true sends the following events of the gesture to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cards.size < 2 || animating) return false
        val top = cards[0]
        val dx = event.x - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                top.translationX = dx
                // Tilt grows with the drag: at dx = width / 2 the card leans 5 degrees.
                top.rotation = MAX_ROTATION * dx / width
                adjustCardsBelow(abs(dx) / width)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Only a release counts; a cancel always springs back. With a width of 900, dx =
                // -350 exceeds 300, so the card flies out to the left.
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(dx) > width / 3f) {
                    swipeOut(top, if (dx > 0) 1 else -1)
                } else {
                    // Clearing the update listener removes any listener left on the card's shared
                    // animator.
                    top.animate().translationX(0f).rotation(0f).setDuration(200)
                        .setUpdateListener(null).withEndAction { restoreDepths() }.start()
                    adjustCardsBelow(0f)
                }
            }
        }
        return true
    }

    private fun adjustCardsBelow(percent: Float) {
        // The fraction is capped at 1, so a drag of 1.4 widths gives the cards below 1.
        for (i in 1 until cards.size) cards[i].adjustTransientDisplay(min(percent, 1f))
    }

    private fun swipeOut(top: BaseSwipeCardView, direction: Int) {
        animating = true
        // A move of one and a half widths carries the card fully past the layout's edge.
        top.animate().translationX(direction * width * 1.5f).rotation(direction * MAX_ROTATION)
            .setDuration(250).setUpdateListener(null)
            .withEndAction {
                // The list rotates: the old second card becomes the top one.
                cards.removeAt(0)
                cards.add(top)
                // Transforms are reset first, so the card rests in place once it is back at the
                // bottom.
                top.translationX = 0f
                top.rotation = 0f
                // The card that left goes beneath all the others.
                removeView(top)
                addView(top, 0)
                // Depths are recomputed from the new order, so the new top card gets 0.
                restoreDepths()
                animating = false
            }.start()
    }

    private fun restoreDepths() {
        cards.forEachIndexed { index, card -> card.setDepth(min(index, MAX_DEPTH)) }
    }
}
