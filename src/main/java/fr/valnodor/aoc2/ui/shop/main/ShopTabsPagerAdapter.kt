/*
 * Feeds the shop screen's view pager its two tab fragments and their titles. Through
 * getFragmentAt, the shop screen can reach the fragment that is live at a position.
 */
package fr.valnodor.aoc2.ui.shop.main

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.shop.main.bybrands.ShopByBrandsFragment
import fr.valnodor.aoc2.ui.shop.main.bycategories.ShopByCategoriesFragment

/** The two tabs of the shop screen: categories first, then brands; titles and pages match by index. */
class ShopTabsPagerAdapter(private val context: Context, fm: FragmentManager, behavior: Int) :
    FragmentStatePagerAdapter(fm, behavior) {

    private val tabTitle = arrayOf(
        R.string.search_categories_suggestions_title,
        R.string.search_brands_suggestions_title
    )

    /** Created with the adapter, then replaced by the fragment the pager actually instantiates at each position. */
    private val fragmentTab = arrayOf<Fragment>(
        ShopByCategoriesFragment.newInstance(),
        ShopByBrandsFragment.newInstance()
    )

    /**
     * The count comes from the titles array, so both arrays must keep the same length.
     */
    override fun getCount(): Int = tabTitle.size

    override fun getItem(position: Int): Fragment = fragmentTab[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // When restoring state, FragmentStatePagerAdapter returns the restored fragment instead of
        // calling getItem. Storing it here keeps getFragmentAt pointing at the fragment on screen.
        fragmentTab[position] = fragment
        return fragment
    }

    fun getFragmentAt(position: Int): Fragment = fragmentTab[position]

    override fun getPageTitle(position: Int): CharSequence = context.resources.getString(tabTitle[position])
}
