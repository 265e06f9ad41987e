/*
 * Feeds a RecyclerView with one item per ServiceFolder from a nullable list. Each item inflates a
 * layout holding a thumbnail view, which the holder fills with its folder and then listens to. A
 * button click on the thumbnail reaches the holder, which passes only the folder's id to the
 * listener given at construction.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.StoresServiceThumbnailView

class ServicesViewPagerAdapter(
    private val onStoresServicesViewPagerAdapterListener: OnStoresServicesViewPagerAdapterListener,
    private var storeServicesList: List<ServiceFolder>?
) :
    RecyclerView.Adapter<ServicesViewPagerAdapter.ServiceViewHolder>() {
    interface OnStoresServicesViewPagerAdapterListener {
        fun onDiscoverServiceDetailsButtonClicked(serviceId: String?)
    }

    /**
     * Only swaps the list reference; getItemCount and bind read the new list the next time they
     * are called.
     */
    fun setItems(storeServicesList: List<ServiceFolder>?) {
        this.storeServicesList = storeServicesList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_stores_services,
            parent,
            false
        )
        return ServiceViewHolder(view)
    }

    /**
     * Inner so that it can read the adapter's current list and listener.
     */
    inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        StoresServiceThumbnailView.StoresServiceThumbnailListener {
        private val storesServiceThumbnailView: StoresServiceThumbnailView

        init {
            storesServiceThumbnailView = itemView.findViewById(R.id.store_service_custom_view)
        }

        /**
         * Because getOrNull is used, a null list or an out-of-range position skips binding, which
         * leaves the view's earlier folder and listener in place.
         */
        fun bind(position: Int) {
            val data = storeServicesList?.getOrNull(position)
            data?.let {
                storesServiceThumbnailView.setServiceDetailFolder(it)
                storesServiceThumbnailView.setServiceThumbnailListener(this)
            }
        }

        override fun onButtonClicked(serviceFolder: ServiceFolder) {
            onStoresServicesViewPagerAdapterListener.onDiscoverServiceDetailsButtonClicked(serviceFolder.id)
        }
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * A null list counts as zero items.
     */
    override fun getItemCount(): Int = storeServicesList?.size ?: 0
}
