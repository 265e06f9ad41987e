/*
 * Feeds a RecyclerView with pages that each hold two store services side by side in a
 * DuoThumbnailsView. The page count is half the list size rounded up. It is computed in init and
 * again in setItems, and getItemCount returns it. Each ViewHolder reads the current list when
 * bound. It picks the pair for its page and passes the listener on, so replacing the list through
 * setItems and notifying is enough to redraw.
 */
package fr.valnodor.aoc2.ui.store.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail
import fr.valnodor.aoc2.ui.custom.services.duothumbnailservices.DuoThumbnailsView
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.ServiceThumbnailView

class ServiceThumbnailViewPager2Adapter(
    private val serviceThumbnailListener: ServiceThumbnailView.ServiceThumbnailListener,
    private var storeServicesList: List<CServiceDetail>?
) : RecyclerView.Adapter<ServiceThumbnailViewPager2Adapter.ServiceViewHolder>() {

    private var sideBySideViews = ArrayList<DuoThumbnailsView>()
    private var nbSideBySideElements = 0

    init {
        // Each page shows two services side by side
        storeServicesList?.let { ssl ->
            nbSideBySideElements = ssl.size / 2 + ssl.size % 2
            sideBySideViews = ArrayList(nbSideBySideElements)
        }
    }

    /**
     * Replaces the list and recomputes the page count as init does, then redraws the pages.
     */
    fun setItems(storeServicesList: List<CServiceDetail>?) {
        this.storeServicesList = storeServicesList
        // A null list gives zero pages, so no page is bound.
        nbSideBySideElements = storeServicesList?.let { it.size / 2 + it.size % 2 } ?: 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_2_thumbnail_services_layout, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return nbSideBySideElements
    }

    fun release() {
        sideBySideViews.clear()
    }

    inner class ServiceViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        var duoThumbnailsView: DuoThumbnailsView =
            itemView.findViewById(R.id.sbs_2_services)

        fun bind(position: Int) {
            storeServicesList?.let {
                // The first index is always valid because position stays below half the size
                // rounded up.
                val cServiceFirst: CServiceDetail = it[position * 2]
                val cServiceSecond: CServiceDetail? =
                    if(position * 2 < it.size-1)
                        it[(position * 2) +1]
                    else
                        null
                duoThumbnailsView.setServicesDetail(
                    cServiceFirst,
                    cServiceSecond,
                    serviceThumbnailListener
                )
            }
        }


    }

}
