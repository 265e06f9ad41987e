/*
 * Turns a mixed list into rows. The class of each item picks its view type. Each holder gets the
 * whole list and binds by position. Category tiles report taps back through this adapter's
 * onClick, while banners get the listener directly.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.categories.local.LocalBanner
import fr.valnodor.aoc2.data.categories.local.LocalCategory
import fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder.BannerViewHolder
import fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder.CategoryViewHolder
import fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder.TextViewHolder

/**
 * The categories tab list: banners, section titles (strings) and category tiles. A tile tap comes
 * back here through the tile's tag, its index in items.
 */
class CategoriesAdapter(
    private val items: List<Any>,
    private val onCategoryClickListener: OnCategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    companion object {
        private const val VIEW_TYPE_BANNER = 0
        private const val VIEW_TYPE_TEXT = 1
        private const val VIEW_TYPE_CATEGORY = 2
    }

    /**
     * Chosen by class: a LocalBanner is a banner, a String a section title, anything else a
     * category. For example, [banner, tile, tile, "Inspiration", tile] gives 0, 2, 2, 1, 2.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is LocalBanner -> VIEW_TYPE_BANNER
        is String -> VIEW_TYPE_TEXT
        else -> VIEW_TYPE_CATEGORY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_BANNER -> BannerViewHolder(inflater.inflate(R.layout.sub_category_item_banner, parent, false), items, onCategoryClickListener)
            VIEW_TYPE_TEXT -> TextViewHolder(inflater.inflate(R.layout.item_bold_title_section, parent, false), items)
            else -> CategoryViewHolder(inflater.inflate(R.layout.item_category, parent, false), items, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> holder.bind(position)
            is TextViewHolder -> holder.bind(position)
            is CategoryViewHolder -> holder.bind(position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A tag that is not an Int is ignored. An Int tag pointing at an item that is not a category
     * would make the cast throw.
     */
    override fun onClick(view: View) {
        (view.tag as? Int)?.let { onCategoryClickListener.onCategoryClicked(items[it] as LocalCategory) }
    }
}
