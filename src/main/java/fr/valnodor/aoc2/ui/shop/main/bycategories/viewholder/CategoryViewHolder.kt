/*
 * Shows one category tile from the shared item list. The bound index is stored in the tile's tag,
 * and the adapter handles the tile's clicks.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.categories.local.LocalCategory
import fr.valnodor.aoc2.ui.custom.tiles.CategoryTileView
import fr.valnodor.aoc2.ui.shop.main.bycategories.CategoriesAdapter

class CategoryViewHolder(itemView: View, private val items: List<Any>, categoriesAdapter: CategoriesAdapter) : RecyclerView.ViewHolder(itemView) {

    private val tileView: CategoryTileView = itemView.findViewById(R.id.ctl_category)

    init {
        // The listener is attached once per holder; only the tag written in bind changes when the
        // holder is reused for another row.
        tileView.setOnClickListener(categoriesAdapter)
    }

    fun bind(index: Int) {
        // The item at this index must be a LocalCategory, or the cast throws.
        tileView.setData(items[index] as LocalCategory)
        tileView.tag = index
    }
}
