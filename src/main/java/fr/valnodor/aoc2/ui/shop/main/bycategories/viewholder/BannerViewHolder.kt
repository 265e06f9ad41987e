/*
 * Binds one banner row of the categories list. The bind method reads the LocalBanner at its index
 * in the shared item list and loads its image with Glide. A tap on the image forwards the banner's
 * deep link to the click listener.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.categories.local.LocalBanner
import fr.valnodor.aoc2.ui.shop.main.bycategories.OnCategoryClickListener

class BannerViewHolder(
    itemView: View,
    private val items: List<Any>,
    private val onCategoryClickListener: OnCategoryClickListener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * This is set only in bind, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var banner: LocalBanner
    private val imageView: ImageView = itemView.findViewById(R.id.iv_banner)

    init {
        imageView.setOnClickListener(this)
    }

    fun bind(index: Int) {
        imageView.tag = index
        // The item at this index must be a LocalBanner, or the cast throws ClassCastException.
        banner = items[index] as LocalBanner;
        Glide.with(itemView.context)
            .load(banner.bannerUrl)
            .into(imageView);
    }

    override fun onClick(view: View) {
        // A banner with a null deep link ignores the tap.
        banner.bannerDeepLink?.let { onCategoryClickListener.onBannerClicked(it) }
    }
}
