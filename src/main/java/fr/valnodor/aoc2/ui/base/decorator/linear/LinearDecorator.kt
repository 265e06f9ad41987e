/*
 * Reads the theme's listDivider drawable once, at creation, and draws it over each row's bottom
 * edge, across the list's width inside its padding.
 */
package fr.valnodor.aoc2.ui.base.decorator.linear

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws the theme's list divider under every row of a vertical list but the last. */
class LinearDecorator(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * A null context or a theme without the attribute leaves divider null, and onDrawOver then
     * draws nothing.
     */
    private val divider: Drawable? = context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))?.let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        // childCount counts only laid-out rows, so the row skipped is the last one on screen.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
