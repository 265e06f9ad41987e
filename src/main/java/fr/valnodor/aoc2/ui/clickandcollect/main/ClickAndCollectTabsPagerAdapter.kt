/*
 * Feeds the two tabs of the click and collect screen, a store list and a store map, to a pager
 * through FragmentStatePagerAdapter. Titles are string resource ids resolved with the given
 * context.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.list.ClickAndCollectListFragment
import fr.valnodor.aoc2.ui.clickandcollect.main.map.ClickAndCollectMapFragment

class ClickAndCollectTabsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    behavior: Int
) :
    FragmentStatePagerAdapter(fm, behavior) {

    private val tabTitle = arrayOf(
        R.string.header_pages_pdpcclist_title,
        R.string.header_pages_cartstepsccmap_title
    )

    /**
     * Both fragments are created once, together with the adapter, and getItem returns these same
     * instances rather than new ones.
     */
    private val fragmentTab = arrayOf<BaseStoreFragmentImpl<*>>(
        ClickAndCollectListFragment.newInstance(),
        ClickAndCollectMapFragment.newInstance()
    )

    override fun getCount(): Int {
        // The count comes from tabTitle, so tabTitle and fragmentTab must keep the same length and
        // order. Position 0 is the list and position 1 is the map.
        return tabTitle.size
    }

    override fun getItem(position: Int): BaseStoreFragmentImpl<*> {
        return fragmentTab[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(tabTitle[position])
    }
}
