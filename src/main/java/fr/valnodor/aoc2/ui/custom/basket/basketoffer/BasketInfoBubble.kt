/*
 * Builds a horizontal bubble entirely in code: a text view that takes the spare width and a
 * fixed-size end icon, on a light grey background with rounded corners. The text is parsed as
 * legacy HTML. The icon stays gone until an image is set. A tap on the icon goes to whatever
 * listener is set at that moment, or nowhere if none is set.
 */
package fr.valnodor.aoc2.ui.custom.basket.basketoffer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * A rounded information bubble: a message and an end icon; a tap on the icon is reported to the
 * listener, which decides whether the bubble closes.
 */
class BasketInfoBubble : LinearLayout {

    interface OnBasketInfoBubbleListener {
        fun onInfoBubbleClicked()
    }

    /**
     * Converts dp to pixels for the padding (12), the corner radius (8) and the icon size (24); at
     * density 2 the icon is 48 px square.
     */
    private val density = resources.displayMetrics.density
    private val tvInfo = TextView(context)
    private val ivEndIcon = ImageView(context)
    private var listener: OnBasketInfoBubbleListener? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.rgb(0xF2, 0xF2, 0xF2))
            cornerRadius = 8 * density
        }
        tvInfo.setTextColor(Color.BLACK)
        // Width 0 with weight 1 lets the text fill whatever the icon leaves, so a long message
        // wraps instead of pushing the icon out of the bubble.
        addView(tvInfo, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val iconSize = (24 * density).toInt()
        addView(ivEndIcon, LayoutParams(iconSize, iconSize).apply { marginStart = padding })
        // GONE rather than invisible, so until setEndIcon is called the icon takes no space and
        // the text gets the full width.
        ivEndIcon.visibility = GONE
        // The listener field is read at tap time, so a listener set or cleared after init still
        // takes effect.
        ivEndIcon.setOnClickListener { listener?.onInfoBubbleClicked() }
    }

    fun setBubbleInfo(info: String) {
        // Legacy mode turns tags such as bold into styled spans and decodes entities, so the
        // string must be HTML-escaped where it should show literally.
        tvInfo.text = HtmlCompat.fromHtml(info, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun setEndIcon(drawableRes: Int) {
        ivEndIcon.setImageResource(drawableRes)
        ivEndIcon.visibility = VISIBLE
    }

    fun setOnBasketInfoBubbleListener(listener: OnBasketInfoBubbleListener?) {
        this.listener = listener
    }
}
