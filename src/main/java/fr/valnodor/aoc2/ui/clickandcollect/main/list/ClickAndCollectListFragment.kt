/*
 * Shows the click-and-collect stores as a vertical RecyclerView list, fed by a view model and
 * talking to the host activity through listener interfaces. The view model's storesListItems
 * LiveData refills the items list and appends a single "more stores" button row. Its
 * hasMoreForClickAndCollect LiveData removes that row once it reports false. A store selected from
 * outside updates the adapter's highlighted store and scrolls to it, while taps and expanded
 * opening hours are passed back to the activity.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl
import fr.valnodor.aoc2.ui.clickandcollect.OnSelectedStoreChangedListener
import fr.valnodor.aoc2.ui.clickandcollect.main.OnStoreClickAndCollectListener
import fr.valnodor.aoc2.ui.custom.storepopin.ClickAndCollectItemCustomView
import fr.valnodor.aoc2.ui.store.main.StoreListener
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListAdapter
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListItem
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListItemsDividerDecoration
import fr.valnodor.aoc2.utils.CollectionUtils
import org.koin.android.compat.ViewModelCompat

class ClickAndCollectListFragment : BaseStoreFragmentImpl<ClickAndCollectListFragmentViewModelImpl>(), OnSelectedStoreChangedListener,
    ClickAndCollectItemCustomView.OnClickAndCollectItemCustomViewListener {

    /**
     * Both listeners are the host activity, cast in onCreate.
     */
    private lateinit var onStoreClickAndCollectListener: OnStoreClickAndCollectListener
    private lateinit var storeListAdapter: StoreListAdapter
    private lateinit var storeOpeningHoursConsultationListener: StoreOpenningHoursConsultationListener

    /**
     * One shared instance, so indexOf in the hasMore observer finds the same row that
     * populateStoresList appended.
     */
    private val moreStoresButtonItems =
        StoreListItem(null, StoreListItem.Type.BUTTON)
    /**
     * Rows shown by the list; passed to StoreListAdapter, and each change made here is followed by
     * a notify call on the adapter.
     */
    private val items = mutableListOf<StoreListItem>()

    private lateinit var recyclerView: RecyclerView

    companion object {
        fun newInstance(): ClickAndCollectListFragment {
            return ClickAndCollectListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the property copies below and before onCreateView, which observes this
        // view model and calls it.
        viewModel = ViewModelCompat.getViewModel(this, ClickAndCollectListFragmentViewModelImpl::class.java)
        viewModel.isLaunchedFromCheckout = isLaunchedFromCheckout
        viewModel.currentSelectedStoreId = currentSelectedStoreId
        // The host activity must implement both listener interfaces, otherwise these casts throw
        // ClassCastException.
        onStoreClickAndCollectListener = activity as OnStoreClickAndCollectListener
        storeOpeningHoursConsultationListener = activity as StoreOpenningHoursConsultationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_list, container, false)
        searchStoresContainer = view.findViewById<ConstraintLayout>(R.id.cl_search_stores_container)
        oopsContainer = view.findViewById<ConstraintLayout>(R.id.cl_oops_container)
        // Observers are registered before the adapter exists; LiveData delivers only once the view
        // lifecycle is started, which is after onViewCreated has built storeListAdapter.
        setObservers()
        viewModel.onViewReady()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStoresList(view)
        // Tells the activity the list is ready only after the adapter and RecyclerView are wired.
        onStoreClickAndCollectListener.onListReady()
    }

    private fun initStoresList(view: View) {
        storeListAdapter = StoreListAdapter(this, this, items, activity as StoreListener)
        storeListAdapter.setStoreUnavailableProducts(viewModel.storeUnavailableClickAndCollectProductsMap)

        recyclerView = view.findViewById(R.id.rv_store_list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(StoreListItemsDividerDecoration(requireContext()))
        recyclerView.adapter = storeListAdapter
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.storesListItems.observe(viewLifecycleOwner) { stores: MutableList<StoreListItem> ->
            populateStoresList(stores)
        }
        viewModel.hasMoreForClickAndCollect().observe(viewLifecycleOwner) { hasMore: Boolean ->
            if (!hasMore) {
                // The button row may already have been removed, or never added for an empty list,
                // so a -1 index is skipped.
                val index = items.indexOf(moreStoresButtonItems)
                if (index != -1) {
                    items.removeAt(index)
                    storeListAdapter.notifyItemRemoved(index)
                }
            }
        }
    }

    private fun populateStoresList(stores: List<StoreListItem>) {
        showWaitBlack(false)
        // An empty list leaves no rows and no button; the no-shops view is hidden only for a
        // non-empty list.
        if (CollectionUtils.isNotEmpty(stores)) {
            showOopsNoShops(false)
            items.clear()
            items.addAll(stores)
            // The button row always goes last, after the view model's title and store rows.
            items.add(moreStoresButtonItems)
        } else {
            items.clear()
        }
        storeListAdapter.notifyDataSetChanged()
    }

    override fun onSelectedStoreChanged(selectedStoreId: String?) {
        storeListAdapter.setSelectedStoreId(selectedStoreId)
        scrollToElementIfAlreadyLoaded(selectedStoreId)
    }

    override fun onStoreSelected(selectedStore: LocalStore) {
        onStoreClickAndCollectListener.onMarkerClicked(selectedStore)
    }

    override fun onExpandAnimationFinished(store: LocalStore) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            val storePosition = storeListAdapter.getStorePosition(store)
            // Scrolls only when the expanded store's row lies beyond the last fully visible row,
            // so rows already on screen do not move.
            if (storePosition > layoutManager.findLastCompletelyVisibleItemPosition()) {
                recyclerView.smoothScrollToPosition(storePosition)
            }
        }
        // Reports the store's index in items, which counts title rows; the value is -1 if the
        // store is not in the list.
        storeOpeningHoursConsultationListener.onStoreOpenningHoursConsulted(getExpandedStoreHoursIndex(store))
    }

    private fun scrollToElementIfAlreadyLoaded(selectedStoreId: String?) {
        // A -1 position means the id is not among the current rows, so nothing scrolls.
        val storePosition = storeListAdapter.getStorePositionById(selectedStoreId)
        if (storePosition != -1) {
            recyclerView.scrollToPosition(storePosition)
        }
    }

    /**
     * Matches with == on LocalStore, so that class's equality decides the result. Example: for
     * rows [favourite title, B, C, all-stores title, A], store A gives 4.
     */
    private fun getExpandedStoreHoursIndex(selectedStore: LocalStore): Int {
        for ((index, storeListItem) in items.withIndex()) {
            if (storeListItem.localStore == selectedStore) {
                return index
            }
        }
        return -1
    }
}
