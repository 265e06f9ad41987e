/*
 * Feeds the store locator's pager from two arrays matched by index: one of title resources and one
 * of fragments. Both arrays are filled when the adapter is built, so getItem always returns the
 * same three fragment instances. FragmentStatePagerAdapter decides when their views and state are
 * kept or dropped.
 */
package fr.valnodor.aoc2.ui.store.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListFragment
import fr.valnodor.aoc2.ui.store.main.storemap.StoreMapFragment
import fr.valnodor.aoc2.ui.store.main.storeservices.StoreServicesFragmentImpl

/** The store locator's pages in the order of StoreActivity's indices: map, list, services. */
class StoreTabsPagerAdapter(private val context: Context, fm: FragmentManager, behavior: Int) :
    FragmentStatePagerAdapter(fm, behavior) {

    private val tabTitle = arrayOf(
        R.string.header_pages_cartstepsccmap_title,
        R.string.header_pages_pdpcclist_title,
        R.string.header_pages_store_services_title
    )

    private val fragmentTab = arrayOf<BaseStoreFragmentImpl<*>>(
        StoreMapFragment.newInstance(),
        StoreListFragment.newInstance(),
        StoreServicesFragmentImpl.newInstance()
    )

    /**
     * The page count comes from the titles, so a new tab needs an entry at the same index in both
     * arrays, or getItem runs past fragmentTab.
     */
    override fun getCount(): Int = tabTitle.size

    override fun getItem(position: Int): BaseStoreFragmentImpl<*> = fragmentTab[position]

    override fun getPageTitle(position: Int): CharSequence = context.resources.getString(tabTitle[position])
}
