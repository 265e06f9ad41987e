package fr.valnodor.aoc2.ui.collectionpoint.main.list

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem

/**
 * Draws an inset divider between two consecutive collection point rows; none under the title row
 * or the last row.
 */
class CollectionPointsListItemsDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val mDivider = ResourcesCompat.getDrawable(context.resources, R.drawable.line_divider, context.theme)
    private val startEndMargin = context.resources.getDimensionPixelSize(R.dimen.margin_normal_x3)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val divider = mDivider ?: return
        val title = CollectionPointListItem.Type.TITLE.value
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position >= 0 && position < adapter.itemCount - 1
                && adapter.getItemViewType(position) != title && adapter.getItemViewType(position + 1) != title) {
                val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                divider.setBounds(startEndMargin, top, parent.width - startEndMargin, top + divider.intrinsicHeight)
                divider.draw(c)
            }
        }
    }
}
