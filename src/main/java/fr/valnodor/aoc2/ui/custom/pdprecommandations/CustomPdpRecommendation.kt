/*
 * Inflates a recommendation carousel layout into this LinearLayout; callers then attach a
 * recommendations adapter to its ViewPager2 and set its heading.
 */
package fr.valnodor.aoc2.ui.custom.pdprecommandations

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter

class CustomPdpRecommendation @JvmOverloads constructor(
    context: Context
) : LinearLayout(context) {
    init {
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById lookups below can reach them.
        LayoutInflater.from(context).inflate(R.layout.custom_recomendation_caroussel, this, true)
    }

    fun setAdapter(recommendationsViewPagerAdapter: RecommendationsViewPagerAdapter) {
        findViewById<ViewPager2>(R.id.vp_product_suggestions).adapter = recommendationsViewPagerAdapter
    }

    /**
     * title is a string resource id, resolved by setText(Int), not literal text.
     */
    fun setBlocTitle(title: Int) {
        findViewById<TextView>(R.id.tv_text_variant_recommendation).setText(title)
    }
}
