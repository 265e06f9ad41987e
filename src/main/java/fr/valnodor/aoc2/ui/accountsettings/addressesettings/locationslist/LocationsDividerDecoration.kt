/*
 * Draws a horizontal divider on top of the list, under each row of view type 2, inset from both
 * sides by a fixed margin.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R

class LocationsDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {


    private val mDivider = ResourcesCompat.getDrawable(context.resources, R.drawable.line_divider, context.theme)
    private val startEndMargin = context.resources.getDimensionPixelSize(R.dimen.margin_normal_x3)


    /**
     * A single drawable is shared by all rows, so its bounds are set again before every draw; rows
     * of other types get zero-size bounds, which draw nothing visible. Example: a row ending at
     * y=200 with no bottom margin and a 2px-high divider gets bounds from y=200 to 202, spanning
     * from the margin to the width minus the margin.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Saving here and restoring after the loop keeps any canvas state changes made while
        // drawing from carrying over to later drawing.
        c.save()

        val childCount = parent.childCount
        val adapter = parent.adapter
        //Substract 1 in order not to draw the divider after the last view
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            // The adapter position is looked up from the child, since the index of a visible child
            // is not its position in the adapter.
            val viewType = adapter?.getItemViewType(parent.getChildAdapterPosition(parent.getChildAt(i)))
            if (adapter != null && viewType == 2) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                var top = child.bottom + params.bottomMargin
                if (mDivider != null) {
                    top += mDivider.intrinsicHeight
                }
                mDivider?.setBounds(startEndMargin, child.bottom + params.bottomMargin,
                        parent.width - startEndMargin, top)
            } else {
                mDivider?.setBounds(0, 0, 0, 0)
            }

            mDivider?.draw(c)
        }
        c.restore()


    }
}
