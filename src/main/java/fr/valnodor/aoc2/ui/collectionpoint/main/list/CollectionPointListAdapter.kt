/*
 * Feeds a RecyclerView with a title row followed by collection point rows, each drawn by one of
 * three holder classes chosen from the item's type value. setItemList installs or diffs the list,
 * and getItemViewType and onBindViewHolder read it by position; the holders read it again through
 * the outer items field. The adapter keeps two pieces of state shared by its holders: a map of
 * each point's opening-hours expand state, kept across rebinds, and a LiveData of the selected
 * point that every bound point view observes. Clicks from point views go up to the listener passed
 * to the constructor.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.ui.custom.storepopin.CollectionPointItemCustomView
import fr.valnodor.aoc2.ui.custom.storepopin.CollectionPointItemCustomView.ViewState
import fr.valnodor.aoc2.ui.custom.storepopin.CollectionPointViewType
import fr.valnodor.aoc2.ui.custom.storepopin.PackStationItemCustomView

class CollectionPointListAdapter(
    private val onCollectionPointListListener: OnCollectionPointListListener,
    private val lifecycleOwner: LifecycleOwner,
    private var openingHoursDaysViewState: MutableMap<String?, ViewState?> = hashMapOf()
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first setItemList, and getItemCount returns 0 until then.
     */
    private var items: List<CollectionPointListItem>? = null
    /**
     * One value shared by all point holders, so a single assignment reaches every bound view that
     * observes it with lifecycleOwner.
     */
    private val selectedCollectionPointName: MutableLiveData<String> = MutableLiveData<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Title rows get their own layout. Relay, DHL and Centiro rows use relay_point_item with
        // opening-hours options, same-day rows use the same layout with the options hidden, and
        // any other type value falls to the packstation layout.
        return if (viewType == CollectionPointListItem.Type.TITLE.value) {
            val view = inflater.inflate(R.layout.collection_points_title, parent, false)
            TitleViewHolder(view)
        } else if (viewType == CollectionPointListItem.Type.RELAY_POINT.value
            || viewType == CollectionPointListItem.Type.DHL_POINT.value
            || viewType == CollectionPointListItem.Type.CENTIRO_POINT.value
        ) {
            val view = inflater.inflate(R.layout.relay_point_item, parent, false)
            GenericPointViewHolder(view)
        } else if (viewType == CollectionPointListItem.Type.SAME_DAY_POINT.value) {
            val view = inflater.inflate(R.layout.relay_point_item, parent, false)
            // Passing false hides the opening-hours options and also stops
            // updateOpeningHoursDaysViewState from storing state for these rows.
            GenericPointViewHolder(
                view,
                false
            )
        } else {
            val view = inflater.inflate(R.layout.packstation_point_item, parent, false)
            PackStationPointViewHolder(view)
        }
    }

    fun setItemList(newItems: List<CollectionPointListItem>) {
        // On the first call there is no old list to diff against, so the whole range is reported
        // as inserted.
        if (this.items == null) {
            this.items = newItems
            notifyItemRangeInserted(0, newItems.size)
        } else {
            // The diff is computed before items is replaced, because the callback reads the old
            // list through items.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return (items?.size) ?: 0
                }

                override fun getNewListSize(): Int {
                    return newItems.size
                }

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Rows match by point id. Title rows have no point, so both ids are null and
                    // two title rows match each other.
                    return items?.getOrNull(oldItemPosition)?.collectionPoint?.id ==
                            newItems[newItemPosition].collectionPoint?.id
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Every matched pair counts as unchanged, so the dispatched updates are only
                    // inserts, removals and moves, never change notifications.
                    return true
                }
            })
            this.items = newItems
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Throws if items is null or an item has a null type; RecyclerView only asks for positions
     * below getItemCount.
     */
    override fun getItemViewType(position: Int): Int = items?.get(position)?.type?.value!!

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the same mapping as onCreateViewHolder, so each cast matches the holder created for
        // this type. Same-day rows fall in the generic branch.
        val viewType = getItemViewType(position)
        if (viewType == CollectionPointListItem.Type.TITLE.value) {
            (holder as TitleViewHolder).bind(position)
        } else if (viewType == CollectionPointListItem.Type.RELAY_POINT.value
            || viewType == CollectionPointListItem.Type.DHL_POINT.value
            || viewType == CollectionPointListItem.Type.SAME_DAY_POINT.value
            || viewType == CollectionPointListItem.Type.CENTIRO_POINT.value
        ) {
            (holder as GenericPointViewHolder).bind(position)
        } else {
            (holder as PackStationPointViewHolder).bind(position)
        }
    }

    override fun getItemCount() = items?.size ?: 0

    fun setSelectedCollectionPoint(collectionPointName: String?) {
        selectedCollectionPointName.value = collectionPointName
    }

    /**
     * Compares the argument with point ids. Returns -1 when no item matches, and null when no list
     * has been set yet.
     */
    fun getStorePositionById(selectedCollectionPointName: String?): Int? {
        return items?.indexOfFirst {
            (it.collectionPoint?.id == selectedCollectionPointName)
        }
    }

    //region STRUCTS
    class TitleViewHolder(itemView: View?) : ViewHolder(itemView!!) {
        fun bind(position: Int) {
            // Nothing to do on bind
        }
    }

    /**
     * Declared inner so it can read items, the state map, the selection LiveData and the listener
     * of the outer adapter.
     */
    inner class GenericPointViewHolder(
        itemView: View,
        private val shouldShowOpeningHoursDaysOptions: Boolean = true,
    ) : ViewHolder(itemView), CollectionPointItemCustomView.OnCollectionPointViewListener {
        private val collectionPointItemCustomView: CollectionPointItemCustomView =
            itemView.findViewById(R.id.collection_item_view)
        private var item: CollectionPointListItem? = null

        fun bind(position: Int) {
            item = items?.getOrNull(position)
            collectionPointItemCustomView.tag = item?.collectionPoint?.id

            // A point seen for the first time starts collapsed, while an existing entry keeps the
            // state the user left it in.
            if (!openingHoursDaysViewState.containsKey(item?.collectionPoint?.id)) {
                openingHoursDaysViewState[item?.collectionPoint?.id] =
                    ViewState.COLLAPSED
            }

            collectionPointItemCustomView.setShouldShowOpenHoursOptions(
                shouldShowOpeningHoursDaysOptions
            )

            collectionPointItemCustomView.setData(
                item?.collectionPoint, openingHoursDaysViewState[item?.collectionPoint?.id],
                CollectionPointViewType.LIST
            )
            // Re-attached on every bind, because the holder's view may have shown another position
            // before.
            collectionPointItemCustomView.setOnCollectionPointViewListener(this)
            collectionPointItemCustomView.setObservableSelectedCollectionPoint(
                lifecycleOwner,
                selectedCollectionPointName
            )
        }

        override fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint) {
            onCollectionPointListListener.onCollectionPointItemClicked(collectionPoint)
        }

        /**
         * Called back by the custom view when the opening hours are toggled. Rows built with the
         * options hidden store nothing.
         */
        override fun updateOpeningHoursDaysViewState(
            pointId: String?,
            state: CollectionPointItemCustomView.ViewState
        ) {
            if (shouldShowOpeningHoursDaysOptions) {
                openingHoursDaysViewState[pointId] = state
            }
        }
    }

    /**
     * Packstation rows keep no opening-hours state; they only show the point, forward clicks and
     * observe the selection.
     */
    inner class PackStationPointViewHolder(itemView: View) : ViewHolder(itemView),
        PackStationItemCustomView.OnCollectionPointViewListener {

        private val packStationItemCustomView: PackStationItemCustomView =
            itemView.findViewById(R.id.packstation_item_view)
        private var item: CollectionPointListItem? = null

        fun bind(position: Int) {
            // getOrNull gives null past the end of the list, and setData then receives a null
            // point.
            item = items?.getOrNull(position)
            packStationItemCustomView.setData(item?.collectionPoint, CollectionPointViewType.LIST)
            packStationItemCustomView.onCollectionPointViewListener = this
            packStationItemCustomView.setObservableSelectedCollectionPoint(
                lifecycleOwner,
                selectedCollectionPointName
            )
        }

        override fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint) {
            onCollectionPointListListener.onCollectionPointItemClicked(collectionPoint)
        }
    }
    //endregion

    interface OnCollectionPointListListener {
        fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint)
    }
}
