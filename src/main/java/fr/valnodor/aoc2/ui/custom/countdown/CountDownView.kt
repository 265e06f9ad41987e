/*
 * Lays out four bold 28sp number cells separated by colon cells, each number starting at 00, and
 * rewrites the numbers on each call to the setter. Nothing here counts time; every value comes
 * from the caller.
 */
package fr.valnodor.aoc2.ui.custom.countdown

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale

/**
 * Shows the time left as "DD : HH : MM : SS". The owner ticks it by calling
 * [setDaysHoursMinutesSeconds]; values that have run past zero show as 00.
 */
class CountDownView : LinearLayout {

    /**
     * Holds only the four number cells, in the order days, hours, minutes, seconds; the separators
     * are not kept.
     */
    private val values = arrayOfNulls<TextView>(4)

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (i in values.indices) {
            // A separator goes before every cell except the first, giving seven children: 00 : 00
            // : 00 : 00.
            if (i > 0) addView(textView(":"))
            values[i] = textView("00").also { addView(it) }
        }
    }

    private fun textView(text: String) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        typeface = Typeface.DEFAULT_BOLD
        val padding = (4 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setDaysHoursMinutesSeconds(days: Int, hours: Int, minutes: Int, seconds: Int) {
        // Negative values clamp to 0, and each value is zero-padded to at least two digits: 5
        // shows 05, -3 shows 00, and 123 stays 123 because the width is only a minimum.
        intArrayOf(days, hours, minutes, seconds).forEachIndexed { i, v ->
            values[i]?.text = String.format(Locale.US, "%02d", maxOf(v, 0))
        }
    }
}
