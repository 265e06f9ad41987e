/*
 * Categories tab: the view model is fetched and started in onCreate, and the list is built in
 * onCreateView. Three observers rebuild every row from the latest values. The view model handles
 * clicks, and vertical scrolls go up to the host activity.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.ViewPagerControls
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment
import fr.valnodor.aoc2.ui.shop.main.ShopViewPagerScrollListener
import org.koin.android.compat.ViewModelCompat

/**
 * Categories tab of the shop view pager: the categories banner, the main categories, then the
 * inspiration categories under their title. Categories load when the fragment is created.
 */
class ShopByCategoriesFragment : BaseFragment<ShopByCategoriesFragmentViewModelImpl>(), ViewPagerControls {

    private lateinit var rvCategories: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance() = ShopByCategoriesFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, ShopByCategoriesFragmentViewModelImpl::class.java)
        // Loading starts before any view exists. The observers added later still receive the
        // latest values when they start observing.
        viewModel.onViewReady()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shop_by_categories, container, false)
        rvCategories = view.findViewById(R.id.rv_by_categories)
        rvCategories.layoutManager = LinearLayoutManager(context)
        // The hosting activity must implement ShopViewPagerScrollListener.
        val scrollListener = activity as ShopViewPagerScrollListener
        rvCategories.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener.onRecyclerViewScroll(dy)
            }
        })
        setObservers()
        return view
    }

    override fun setObservers() {
        super.setObservers()
        // Each source triggers a full rebuild, so a load that fills all three builds the adapter
        // up to three times.
        viewModel.mainCategories.observe(viewLifecycleOwner) { showCategories() }
        viewModel.inspirationCategories.observe(viewLifecycleOwner) { showCategories() }
        viewModel.categoriesBannerUrl.observe(viewLifecycleOwner) { showCategories() }
    }

    private fun showCategories() {
        val items = mutableListOf<Any>()
        // Row order is banner, main categories, then the inspiration title and tiles. For example,
        // a banner, 4 main and 2 inspiration categories give 8 rows.
        viewModel.categoriesBannerUrl.value?.let { items.add(it) }
        viewModel.mainCategories.value?.let { items.addAll(it) }
        // The title row is added only with a non-empty inspiration list.
        viewModel.inspirationCategories.value?.takeIf { it.isNotEmpty() }?.let {
            items.add(getString(R.string.header_pages_inspiration_title))
            items.addAll(it)
        }
        // A new adapter is set on each change, which rebinds every row.
        rvCategories.adapter = CategoriesAdapter(items, viewModel)
    }

    override fun onFocusChanged(canLoad: Boolean) {
    }
}
