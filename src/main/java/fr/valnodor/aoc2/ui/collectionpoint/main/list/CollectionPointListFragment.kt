/*
 * Shows collection points as a scrolling list on top of BaseCollectionPointFragment. The
 * fragment's own view model is fetched in onCreate. onViewCreated then takes the shared point view
 * model from the host activity, sets observers, creates the adapter and tells the activity the
 * list is ready. Point lists arrive through populateCollectionPoints and selection changes through
 * onSelectedCollectionPointChanged, while item clicks go back to the activity.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.databinding.FragmentCollectionPointListBinding
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointFragmentListener
import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragment

import org.koin.android.compat.ViewModelCompat

class CollectionPointListFragment :
    BaseCollectionPointFragment<CollectionPointListFragmentViewModelImpl>(),
    CollectionPointListAdapter.OnCollectionPointListListener {

    private lateinit var binding: FragmentCollectionPointListBinding

    private var adapter: CollectionPointListAdapter? = null
    private lateinit var collectionPointFragmentListener: CollectionPointFragmentListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(
            this,
            CollectionPointListFragmentViewModelImpl::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_collection_point_list,
            container,
            false
        )

        searchCollectionPointContainer = binding.root.findViewById(R.id.cl_search_collection_point_container)
        oopsContainer = binding.root.findViewById(R.id.cl_oops_container)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewReady()

        // The cast throws ClassCastException if the host activity does not implement
        // CollectionPointFragmentListener.
        collectionPointFragmentListener = activity as CollectionPointFragmentListener

        setCollectionPointViewModel(collectionPointFragmentListener.collectionPointViewModel)
        setObservers()

        // viewLifecycleOwner ties the item views' selection observers to this fragment's view
        // rather than to the fragment itself.
        adapter = CollectionPointListAdapter(this, viewLifecycleOwner)
        binding.rvCollectionPointList.run {
            layoutManager = LinearLayoutManager(this@CollectionPointListFragment.context)
            adapter = this@CollectionPointListFragment.adapter
        }
        context?.let {
            val itemDecoration = CollectionPointsListItemsDividerDecoration(it)
            binding.rvCollectionPointList.addItemDecoration(itemDecoration)
        }
        // Called last, once the adapter and the RecyclerView are set up.
        collectionPointFragmentListener.onListReady()
    }

    /**
     * An instance method that only builds a fresh fragment through the companion object and
     * ignores this instance.
     */
    fun newInstance(): CollectionPointListFragment {
        return Companion.newInstance()
    }

    override fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint) {
        collectionPointFragmentListener.onCollectionPointItemClicked(collectionPoint)
    }

    override fun onSelectedCollectionPointChanged(collectionPointName: String?) {
        adapter?.setSelectedCollectionPoint(collectionPointName)
        // Scrolls only when the selected point is already in the adapter's list.
        scrollToElementIfAlreadyLoaded(collectionPointName)
    }

    override fun populateCollectionPoints(collectionPoints: List<LocalCollectionPoint>) {
        super.populateCollectionPoints(collectionPoints)
        val items = arrayListOf<CollectionPointListItem>()

        // The title row always comes first and has no point, so point rows start at index 1. For
        // example, the third point sits at position 3.
        items.add(CollectionPointListItem(null, CollectionPointListItem.Type.TITLE))
        if (collectionPoints.isNotEmpty()) {
            // Each row's type is taken from the point's own type, and that type picks the row's
            // layout in the adapter.
            items.addAll(collectionPoints.map { CollectionPointListItem(it, it.type) })
            showOopsMessage(false)
            showSearchMessage(false)
            adapter?.setItemList(items)
        } else {
            // With an empty result the adapter keeps its previous items, and only the oops message
            // is turned on.
            showOopsMessage(true)
        }
    }

    private fun scrollToElementIfAlreadyLoaded(selectedCollectionPointId: String?) {
        val index = adapter?.getStorePositionById(selectedCollectionPointId)
        // -1 means no row has that id, and null means there is no adapter or no list yet.
        if (index != null && index != -1) {
            binding.rvCollectionPointList.scrollToPosition(index)
        }
    }

    companion object {
        fun newInstance(): CollectionPointListFragment {
            return CollectionPointListFragment()
        }
    }
}
