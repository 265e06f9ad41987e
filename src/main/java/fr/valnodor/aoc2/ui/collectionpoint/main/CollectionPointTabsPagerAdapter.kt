/*
 * Supplies a two-page pager for collection points: a list page and a map page, each with a title
 * taken from a string resource. Each page's fragment is created once, when the adapter is built,
 * and is then returned by its index. The page count comes from the title array, so the titles and
 * fragments must stay the same length and in the same order.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragment
import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragmentViewModelImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.list.CollectionPointListFragment
import fr.valnodor.aoc2.ui.collectionpoint.main.map.CollectionPointMapFragment

class CollectionPointTabsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    behavior: Int
) :
    FragmentStatePagerAdapter(fm, behavior) {

    companion object {
        private val TAB_TITLES = arrayOf(
            R.string.header_pages_pdpcclist_title,
            R.string.header_pages_cartstepsccmap_title
        )
    }

    /**
     * Both fragments are created in the constructor, so getItem hands back the same instance every
     * time for a given position.
     */
    private val FRAGMENT_TAB: Array<BaseCollectionPointFragment<out BaseCollectionPointFragmentViewModelImpl>> =
        arrayOf(
            CollectionPointListFragment.newInstance(),
            CollectionPointMapFragment.newInstance()
        )


    override fun getItem(position: Int): BaseCollectionPointFragment<*> {
        return FRAGMENT_TAB[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        // Only positions 0 and 1 are valid, since both arrays hold two entries.
        return TAB_TITLES.size
    }
}
