/*
 * Finds a pager by searching outward through the view tree from this view's siblings, subscribes
 * to its page changes once, and draws one dot per page, dimming every dot except the selected one.
 * The dots are rebuilt only when syncIndicators is called; page selections after that only change
 * their alpha. If no pager is found, the call returns and the dots stay as they were; if the pager
 * has no adapter, the dots are cleared.
 */
package fr.valnodor.aoc2.ui.custom.pager2indicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots for the nearest ViewPager2 or ViewPager around it (looked up from its parent outwards): one
 * dot per page, the current one opaque. An adapter that is a [PagerIndicatorListener] chooses
 * each page's drawable.
 */
class Pager2Indicator : LinearLayout {

    /**
     * Cached after the first successful lookup, so the search and the subscription happen only
     * once; a different pager added later is not picked up.
     */
    private var viewPager: View? = null
    private val density = resources.displayMetrics.density
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = selectDot(position)
    }
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = selectDot(position)
    }

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Rebuilds the dots from the pager's current adapter; called after each adapter change.
     */
    fun syncIndicators() {
        // Subscribes only on the call that first finds the pager; later calls reuse viewPager and
        // do not register again.
        val pager = viewPager ?: findPager()?.also {
            viewPager = it
            (it as? ViewPager2)?.registerOnPageChangeCallback(pageCallback)
            (it as? ViewPager)?.addOnPageChangeListener(pageListener)
        } ?: return
        removeAllViews()
        val adapter: Any = (pager as? ViewPager2)?.adapter ?: (pager as? ViewPager)?.adapter ?: return
        // Read separately from the adapter because the two pager types expose the page count under
        // different names.
        val count = (pager as? ViewPager2)?.adapter?.itemCount ?: (pager as? ViewPager)?.adapter?.count ?: 0
        // A single page needs no indicator.
        visibility = if (count > 1) View.VISIBLE else View.GONE
        // 8 dp dots with a 4 dp margin on each side, so neighbouring dots are 8 dp apart.
        val size = (8 * density).toInt()
        val margin = (4 * density).toInt()
        for (i in 0 until count) {
            val dot = ImageView(context)
            val res = (adapter as? PagerIndicatorListener)?.getIndicatorForPage(i)
            // A zero or negative id falls back to the built-in black oval.
            if (res != null && res > 0) {
                dot.setImageResource(res)
            } else {
                dot.setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.BLACK)
                })
            }
            addView(dot, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
        // Highlights the current page immediately, because no page callback fires when the dots
        // are rebuilt.
        selectDot((pager as? ViewPager2)?.currentItem ?: (pager as? ViewPager)?.currentItem ?: 0)
    }

    private fun selectDot(position: Int) {
        // The selected dot is fully opaque and the others are at 0.3; a position past the last dot
        // leaves all of them dimmed.
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.3f
    }

    /**
     * Walks up one ancestor at a time and searches each ancestor's other children depth-first,
     * skipping the branch it came from. The first match in child order wins. The ancestors
     * themselves are never tested, so a pager that contains this view is not found.
     */
    private fun findPager(): View? {
        var child: View = this
        var parent = parent as? ViewGroup
        while (parent != null) {
            for (i in 0 until parent.childCount) {
                val sibling = parent.getChildAt(i)
                if (sibling !== child) find(sibling)?.let { return it }
            }
            child = parent
            parent = parent.parent as? ViewGroup
        }
        return null
    }

    private fun find(view: View): View? {
        // Returns the first pager reached; a pager's own children are not searched.
        if (view is ViewPager2 || view is ViewPager) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
