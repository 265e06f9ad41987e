/*
 * Extends the A card with a count-down panel that hides the title and subtitle until the card's
 * revealCountDown time has passed. The constructor picks the starting layout. setDepth then runs a
 * one-second tick on the main thread for the two front cards only, and onPause or a deeper
 * position cancels it. Each tick is posted with this object as the Runnable. It redraws the
 * remaining days, hours, minutes and seconds and re-posts itself until the reveal time passes,
 * then switches to the revealed layout and stops. A card without revealCountDown counts as never
 * revealed: its panel stays and is never filled, while the tick keeps re-posting.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.ui.custom.countdown.CountDownView
import fr.valnodor.aoc2.utils.Aoc2Log

import java.util.Date

open class SwipeCardViewACountDown : SwipeCardViewA, Runnable {

    companion object {
        private const val TAG = "SwipeCardViewACountDown"
        /**
         * These are indices into the array returned by workoutDaysHoursMinutesSeconds.
         */
        private const val SECONDS = 0
        private const val MINUTES = 1
        private const val HOURS = 2
        private const val DAYS = 3
        private const val MIN_IN_S = 60
        private const val HOUR_IN_S = 60 * 60
        private const val DAY_IN_S = 60 * 60 * 24
    }

    private var countDownTitle: TextView? = null
    private var countDownSubTitle: TextView? = null
    private var countDownTextDescription: TextView? = null
    private var countDownValue: CountDownView? = null
    private var countDownContainer: ConstraintLayout? = null
    /**
     * run() is posted to this main-looper handler, so every tick touches the views on the UI
     * thread.
     */
    private val looper = Handler(Looper.getMainLooper())

    override fun setDepth(depth: Int) {
        super.setDepth(depth)
        // The timer only runs for the two front-most cards
        if (depth == 0 || depth == 1) {
            data?.let { d: SwipeCard ->
                if (isRevealed(d)) {
                    revealedLayout()
                } else {
                    updateCounter()
                    startTimer()
                }
            }
        } else {
            // Cards further back cancel any pending tick.
            stopTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, data: SwipeCard) : this(context, data, null, null)

    constructor(
        context: Context,
        data: SwipeCard,
        wishListViewModel: WishListViewModel?,
        wishlistIconClickedListener: WishlistIconClickedListener?
    ) : super(context, data, wishListViewModel, wishlistIconClickedListener) {
        countDownContainer = view?.findViewById(R.id.cl_container_count_down)

        // This only sets the starting layout; no tick is scheduled until setDepth places the card
        // at depth 0 or 1.
        if (isRevealed(data)) {
            revealedLayout()
        } else {
            cardTitle?.let { textView -> textView.visibility = View.GONE }
            cardSubTitle?.let { textView -> textView.visibility = View.GONE }
            updateCounter()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.swipe_card_view_a_count_down
    }

    /**
     * SwipeCardViewA's constructor calls this override before this class's constructor body runs,
     * so the count-down views are bound before populateViews reaches the setters below.
     */
    override fun bindViews() {
        super.bindViews()
        countDownTitle = view?.findViewById(R.id.tv_store_title_in_count_down_container)
        countDownSubTitle = view?.findViewById(R.id.tv_subtitle_in_count_down_container)
        countDownTextDescription =
            view?.findViewById(R.id.tv_text_description_in_count_down_container)
        countDownValue = view?.findViewById(R.id.cdv_count_down_value)
    }

    override fun setCardTitle() {
        // The hidden main title is still filled as usual, and the panel gets its fixed title
        // string.
        super.setCardTitle()
        countDownTitle?.setText(R.string.cards_countdown_title)
    }

    override fun setCardSubTitle() {
        super.setCardSubTitle()
        countDownSubTitle?.setText(R.string.cards_countdown_subtitle)
    }

    override fun setCardTextDescription() {
        super.setCardTextDescription()
        countDownTextDescription?.setText(R.string.count_down_card_description)
    }

    private fun isRevealed(data: SwipeCard): Boolean {
        val today = Date()
        // Returns true once the current time is strictly after revealCountDown, false when it is absent.
        val reveal = data.revealCountDown ?: return false
        return today.after(reveal)
    }

    // Returns the time left as [seconds, minutes, hours, days]
    private fun workoutDaysHoursMinutesSeconds(eventDate: Date): IntArray {
        val today = Date()
        // Example: 93,784,000 ms left is 93,784 s, which is 1 day with 7,384 s over, giving 2
        // hours with 184 s over, giving 3 minutes and 4 seconds, returned as [4, 3, 2, 1].
        val diff = eventDate.time - today.time
        // Integer division truncates toward zero, so anything under a second past the event still
        // reads as all zeros.
        val mSeconds = diff / 1000
        val nbOfDays = mSeconds / (60 * 60 * 24)
        val remainSecInHours = mSeconds % (60 * 60 * 24)
        val nbOfHours = remainSecInHours / (60 * 60)
        val remainHoursInMinutes = remainSecInHours % (60 * 60)
        val nbOfMinutes = remainHoursInMinutes / 60
        val remainMinutesInSeconds = remainHoursInMinutes % 60

        return intArrayOf(
            remainMinutesInSeconds.toInt(),
            nbOfMinutes.toInt(),
            nbOfHours.toInt(),
            nbOfDays.toInt()
        )
    }

    private fun startTimer() {
        // Removing first keeps at most one pending tick, so repeated setDepth calls do not speed
        // up the count.
        looper.removeCallbacks(this)
        looper.postDelayed(this, 1000)
    }

    private fun stopTimer() {
        looper.removeCallbacks(this)
    }

    /**
     * Once the card is revealed, the tick stops re-posting, which ends the timer.
     */
    override fun run() {
        Aoc2Log.d(TAG, "tick received")
        data?.let { d: SwipeCard ->
            if (isRevealed(d)) {
                revealedLayout()
            } else {
                updateCounter()
                startTimer()
            }
        }
    }

    private fun revealedLayout() {
        cardTitle?.let { textView ->
            textView.visibility = View.VISIBLE
        }
        cardSubTitle?.let { textView ->
            textView.visibility = View.VISIBLE
        }
        countDownContainer?.let { view ->
            view.visibility = View.GONE
        }
    }

    private fun updateCounter() {
        // Nothing is drawn without revealCountDown; the array's seconds-first values are passed
        // days-first.
        data?.revealCountDown?.let { reveal ->
            val values = workoutDaysHoursMinutesSeconds(reveal)
            countDownValue?.setDaysHoursMinutesSeconds(
                values[DAYS],
                values[HOURS],
                values[MINUTES],
                values[SECONDS]
            )
        }
    }
}
