/*
 * Extends the base swipe card with a lock overlay whose look depends on the card's lock state. The
 * constructor reads that state once and either hides the overlay, switches it to its unlockable
 * form, or leaves it as inflated. Tapping the call-to-action of an unlockable card fades the
 * overlay out with a value animator, then hides it and stores the card id in shared preferences.
 * The overlay views are looked up in bindViews and wired in setClickListeners, and every use of
 * them is a safe call, so a view that was never found is skipped.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

open class SwipeCardViewALocked : SwipeCardViewA, View.OnClickListener {

    private var lockedIcon: ImageView? = null
    private var lockedCallToActionButton: TextView? = null
    private var containerLocked: ConstraintLayout? = null
    private var lockedDescription: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, data: SwipeCard) : this(context, data, null, null)
    constructor(context: Context, data: SwipeCard, wishListViewModel: WishListViewModel?, wishlistIconClickedListener: WishlistIconClickedListener?)
            : super(context, data, wishListViewModel, wishlistIconClickedListener) {
        // A null lock state or any other value falls to the empty branch, so the overlay keeps its
        // inflated locked look.
        when (getLockState(data)) {
            SwipeCard.LockState.STATE_REVEALED -> {
                containerLocked?.visibility  = View.GONE
            }
            SwipeCard.LockState.STATE_REVEALABLE -> {
                // Revealable cards swap text and icon to the unlocked variants and show the button
                // that onClick listens for.
                lockedDescription?.setText(R.string.unlock_card_description)
                lockedIcon?.setImageResource(R.drawable.ic_locked_card_unlocked)
                lockedCallToActionButton?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.swipe_card_view_a_locked

    override fun bindViews() {
        super.bindViews()
        lockedIcon = view?.findViewById(R.id.iv_locked_unlocked)
        lockedCallToActionButton = view?.findViewById(R.id.tv_call_to_action_locked)
        lockedDescription = view?.findViewById(R.id.tv_text_description_in_locked_container)
        containerLocked = view?.findViewById(R.id.cl_container_locked)
    }

    override fun setClickListeners() {
        super.setClickListeners()
        lockedCallToActionButton?.setOnClickListener(this)
        containerLocked?.setOnClickListener(this)
    }

    /**
     * Only the call-to-action button is handled here; taps on the overlay container, though
     * registered by this class, go to the base onClick like any other view.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tv_call_to_action_locked) {
            // Re-reads the state from the current data, so the reveal runs only while the card is
            // still revealable; null data gives a null state and does nothing.
            when (data?.let { getLockState(it) }) {
                SwipeCard.LockState.STATE_REVEALABLE -> {
                    doRevealCardAnimation()
                }
                else -> {
                }
            }
        } else {
            super.onClick(view)
        }
    }

    private fun doRevealCardAnimation() {
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(1F, 0F)
        val animationDuration: Int = resources.getInteger(R.integer.reveal_animation_duration)
        valueAnimator.duration = animationDuration.toLong()
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            containerLocked?.alpha = value
            // The animator goes from 1 to 0, so a value of exactly 0 marks the final frame; only
            // then is the card hidden and stored as revealed.
            if (value == 0F) {
                //hide container after transparency
                containerLocked?.visibility = View.GONE
                val aoc2SharedPreferences: Aoc2SharedPreferences by KoinJavaComponent.inject(Aoc2SharedPreferences::class.java)
                aoc2SharedPreferences.addRevealedLockedCardId(data?.id)
            }
        }
        valueAnimator.start()
    }

    private fun getLockState(data: SwipeCard): SwipeCard.LockState? {
        return data.locked
    }

}
