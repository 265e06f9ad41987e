/*
 * Shows click-and-collect stores as markers on a Google Map, each with a custom info window, and
 * keeps the map in step with the store the host activity has selected. onCreate gets the view
 * model and casts the host activity to two listener interfaces. onCreateView builds the MapView,
 * requests the map asynchronously, registers the observers and records the view size on the first
 * layout. Once the map arrives, initMapView configures it and wires the click and info-window
 * callbacks. populateStores rebuilds the markers and fits the camera around them, and
 * onSelectedStoreChanged zooms to the chosen store's marker and opens its info window. googleMap,
 * markers and currentMarker are shared across these methods; googleMap is null until the map
 * callback runs and again after onDestroyView, and every map call uses ?. so it is skipped while
 * the map is null.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl
import fr.valnodor.aoc2.ui.clickandcollect.OnSelectedStoreChangedListener
import fr.valnodor.aoc2.ui.clickandcollect.StoreViewType
import fr.valnodor.aoc2.ui.clickandcollect.main.OnStoreClickAndCollectListener
import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout
import fr.valnodor.aoc2.ui.custom.storepopin.ClickAndCollectItemCustomView
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import org.koin.android.compat.ViewModelCompat

class ClickAndCollectMapFragment : BaseStoreFragmentImpl<ClickAndCollectMapFragmentViewModelImpl>(),
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowCloseListener,
    OnSelectedStoreChangedListener, GoogleMap.OnMapClickListener {

    lateinit var mapWrapperLayout: MapWrapperLayout // the root holder of map and the custom info window that is placed in it
    /**
     * The info window view is inflated once per view and reused for every marker; getInfoWindow
     * overwrites its contents each time a window opens.
     */
    lateinit var infoWindow: ViewGroup

    private lateinit var mMapView: MapView
    private var googleMap: GoogleMap? = null
    /**
     * viewWidth and viewHeight are filled by the first global layout and passed to newLatLngBounds
     * as the map size; they stay 0 until that layout happens.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Keyed by store id and read in getInfoWindow; the storeUnavailableClickAndCollectProductsMap
     * observer replaces it.
     */
    var unavailableClickAndCollectProductsMap: Map<String, List<StoreClickAndCollectUnavailableProducts>?>? = null

    private lateinit var onStoreClickAndCollectListener: OnStoreClickAndCollectListener

    private lateinit var onClickAndCollectMapFragmentListener: OnClickAndCollectMapFragmentListener

    /**
     * Set when onPermissionChecked runs before mMapView exists, so that onCreateView requests the
     * map later.
     */
    private var mapNotInitializedYet = false

    private lateinit var bounds: LatLngBounds

    /**
     * Holds the marker last clicked or selected; it is cleared when its info window closes or when
     * the markers are rebuilt.
     */
    private var currentMarker: Marker? = null
    /**
     * Holds every marker added by addMarkerToMap, so that selectMarkerOfSelectedStore can find a
     * store's marker by id; it is cleared together with the map.
     */
    private val markers: ArrayList<Marker> = ArrayList()

    companion object {
        private const val TAG = "ClickAndCollectMapFragment"
        fun newInstance(): ClickAndCollectMapFragment = ClickAndCollectMapFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is obtained through Koin, then given the checkout flag and the selected
        // store id held by the base fragment.
        viewModel = ViewModelCompat.getViewModel(this, ClickAndCollectMapFragmentViewModelImpl::class.java)

        viewModel.isLaunchedFromCheckout = isLaunchedFromCheckout
        viewModel.currentSelectedStoreId = currentSelectedStoreId

        // The host activity must implement both interfaces, otherwise these casts throw
        // ClassCastException.
        onClickAndCollectMapFragmentListener = activity as OnClickAndCollectMapFragmentListener
        onStoreClickAndCollectListener = activity as OnStoreClickAndCollectListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_click_and_collect_map,
            container,
            false
        )

        mapWrapperLayout = view.findViewById(R.id.map_relative_layout)
        searchStoresContainer = view.findViewById(R.id.cl_search_stores_container)
        oopsContainer = view.findViewById(R.id.cl_oops_container)

        mMapView = view.findViewById(R.id.mapView)
        // MapView needs its host's lifecycle forwarded to it: onCreate here, then onResume,
        // onPause, onDestroy and onLowMemory below.
        mMapView.onCreate(savedInstanceState)

        // getMapAsync is requested again when a permission check was deferred or no map has been
        // obtained yet. googleMap is cleared when the view is destroyed, so each new view requests it.
        if (mapNotInitializedYet || googleMap == null) {
            initMapView()
        }

        // It is inflated without a parent so it stays detached; getInfoWindow returns it to the
        // map.
        infoWindow =
            layoutInflater.inflate(R.layout.map_click_and_collect_infowindow_layout, null) as ViewGroup

        setObservers()

        Aoc2Log.d(TAG, "mon fragment ${view.measuredWidth} : ${view.measuredHeight}", false)
        // The listener reads the measured size once and then removes itself, so later layouts do
        // not update viewWidth or viewHeight.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewWidth = view.measuredWidth
                viewHeight = view.measuredHeight
                // Use view.viewTreeObserver to remove the listener to avoid multiple calls
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // The view model is told whether location permission is currently granted.
        viewModel.onViewReady(onStoreClickAndCollectListener.isLocationPermissionGranted())

        return view
    }

    override fun setObservers() {
        super.setObservers()

        viewModel.storeUnavailableClickAndCollectProductsMap.observe(viewLifecycleOwner) {
            unavailableClickAndCollectProductsMap = it
        }

        // The showMap flag hides or shows the whole map view.
        viewModel.showMap.observe(viewLifecycleOwner) {
            if (it) {
                mMapView.visibility = View.VISIBLE
            } else {
                mMapView.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroyView() {
        mMapView.onDestroy()
        // Clearing googleMap makes the next onCreateView request a fresh map for its new MapView.
        googleMap = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    /**
     * The store carried in the marker's tag is passed to the activity. Returning false keeps the
     * map's default behaviour, which centres on the marker and opens its info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        currentMarker = marker
        marker?.let {
            onStoreClickAndCollectListener.onMarkerClicked(it.tag as LocalStore?)
        }
        return false
    }

    /**
     * A tap on empty map space tells the activity the marker was closed.
     */
    override fun onMapClick(latLng: LatLng) {
        onStoreClickAndCollectListener.onMarkerClosed()
    }

    /**
     * The marker's icon is restored when its window closes: a non-favourite store gets the plain
     * marker, while a favourite or an untagged marker keeps the selected icon.
     */
    override fun onInfoWindowClose(marker: Marker) {
        val store = marker.tag as LocalStore?
        val markerIcon: BitmapDescriptor = if (store != null && !store.isFavorite()) {
            BitmapDescriptorFactory.fromResource(R.drawable.map_marker)
        } else {
            BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected)
        }
        marker.setIcon(markerIcon)

        currentMarker = null
    }

    /**
     * If the view does not exist yet, the map request is deferred to onCreateView through
     * mapNotInitializedYet.
     */
    override fun onPermissionChecked() {
        if (::mMapView.isInitialized) {
            initMapView()
        } else {
            mapNotInitializedYet = true
        }
    }

    override fun onRefreshCurrentLocation() {
        viewModel.onRefreshCurrentLocation()
    }

    private fun initMapView() {
        mMapView.getMapAsync { map ->
            mapWrapperLayout.init(
                map,
                requireContext().resources.getDimensionPixelSize(R.dimen.bottom_margin_map_wrapper)
            )
            googleMap = map

            // My-location is only enabled when permission is granted, because the map throws
            // SecurityException if it is enabled without permission.
            if (onStoreClickAndCollectListener.isLocationPermissionGranted()) googleMap?.isMyLocationEnabled =
                true
            googleMap?.uiSettings?.isMapToolbarEnabled = false
            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
            googleMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                // getInfoContents is only consulted when getInfoWindow returns null, which never
                // happens here.
                override fun getInfoContents(marker: Marker): View? {
                    // Setting up the info window contents.
                    // If we want a default info window it is enough to return here null
                    return null
                }

                override fun getInfoWindow(marker: Marker): View {
                    // Setting up the infoWindow with current's marker info
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow)

                    val infoLayout: ClickAndCollectItemCustomView = infoWindow.findViewById(R.id.store_info_view)
                    (marker.tag as LocalStore?)?.let {
                        infoLayout.setStore(it, StoreViewType.MAP, false)
                        // A store with no entry in the map passes null to setUnavailableProducts.
                        unavailableClickAndCollectProductsMap?.also { map ->
                            infoLayout.setUnavailableProducts(map[it.id])
                        }
                    }

                    return infoWindow
                }
            })

            // The activity is told the map is ready before the click and close listeners below are
            // attached.
            onClickAndCollectMapFragmentListener.onMapReady()

            googleMap?.setOnMarkerClickListener(this)
            googleMap?.setOnInfoWindowCloseListener(this)
            googleMap?.setOnMapClickListener(this)
        }
    }

    override fun populateStores(stores: ClickAndCollectStoresData?) {
        super.populateStores(stores)
        if (stores != null && CollectionUtils.isNotEmpty(stores.storesList)) {
            val storesToDisplay = stores.storesList

            showWaitBlack(false)
            showOopsNoShops(false)

            // If the map is not ready yet, nothing is drawn and mapFinishedDisplayingStores is not
            // called.
            googleMap?.let { googleMap ->
                googleMap.clear()
                markers.clear()
                currentMarker = null
                val builder = LatLngBounds.Builder()
                var hasLocation = false
                storesToDisplay?.let {
                    for (store in it) {
                        // A store missing either coordinate gets no marker and is left out of the
                        // bounds.
                        if (store.latitude != null && store.longitude != null) {
                            val markerLocation = LatLng(store.latitude!!, store.longitude!!)
                            builder.include(markerLocation)
                            hasLocation = true
                            addMarkerToMap(markerLocation, store)
                        }
                    }
                }
                // build() throws when nothing was included, so it is only called when at least
                // one store has both coordinates.
                if (hasLocation) {
                    bounds = builder.build()
                    val padding = resources.getDimensionPixelSize(R.dimen.map_padding)
                    // The bounds are fitted to the recorded view size minus padding; this relies
                    // on onGlobalLayout having already set viewWidth and viewHeight.
                    val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, viewWidth, viewHeight, padding)
                    googleMap?.moveCamera(cu)
                }
                viewModel.mapFinishedDisplayingStores()
            }
        } else {
            // With no stores but a location, only the camera moves, and any existing markers stay
            // on the map.
            if (stores?.latLng != null) {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(stores.latLng))
            } else {
                googleMap?.let { googleMap ->
                    googleMap.clear()
                    markers.clear()
                    currentMarker = null
                }
            }
        }
    }

    /**
     * Adds a marker to the map
     */
    private fun addMarkerToMap(markerLocation: LatLng, store: LocalStore) {
        // Favourite stores use the selected icon from the start, which matches onInfoWindowClose.
        val markerIcon: BitmapDescriptor = if (!store.isFavorite()) {
            BitmapDescriptorFactory.fromResource(R.drawable.map_marker)
        } else {
            BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected)
        }
        val marker: Marker? = googleMap?.addMarker(
            MarkerOptions()
                .position(markerLocation)
                .icon(markerIcon)
        )
        // The LocalStore in the tag is what the click, close and info-window callbacks read back.
        marker?.tag = store
        marker?.let {
            markers.add(it)
        }
    }

    /**
     * A null id does nothing. When no marker is current, the store's marker is only recorded in
     * currentMarker, so nothing is shown or moved.
     */
    override fun onSelectedStoreChanged(selectedStoreId: String?) {
        if (selectedStoreId != null) {
            // If currentMarker belongs to another store, currentMarker is re-pointed at the right
            // one. The rest of this block then uses that re-pointed marker, so the zoom and info
            // window apply to the newly selected store. With no current marker, the
            // matching marker is only recorded, and nothing is shown or moved.
            currentMarker?.let { current ->
                if (current.tag != null) {
                    val existingSelectedId = (current.tag as LocalStore).id
                    if (existingSelectedId != selectedStoreId) {
                        selectMarkerOfSelectedStore(selectedStoreId)
                    }
                }
                // After the re-pointing above, currentMarker is the selected store's marker if one
                // was found; otherwise it is still the previous marker.
                val marker = currentMarker ?: current
                val markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected)
                marker.setIcon(markerIcon)

                // The move listener is removed so that the jump and animation below do not close
                // the info window.
                googleMap?.setOnCameraMoveListener(null)

                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 15f))

                // Two idle stages follow. The first idle, after the instant jump to zoom 15,
                // animates to zoom 17 and opens the window. The second idle, after that animation,
                // installs a move listener, so any later camera move hides the window and tells
                // the activity.
                googleMap?.setOnCameraIdleListener {

                    googleMap?.setOnCameraIdleListener {
                        googleMap?.setOnCameraMoveListener {
                            if (marker.isInfoWindowShown) {
                                marker.hideInfoWindow()
                                onStoreClickAndCollectListener.onMarkerClosed()
                            }
                        }
                    }

                    // Moving the target 0.0014 degrees of latitude north of the marker places the
                    // marker below the screen centre, leaving space above it where the info window
                    // opens.
                    val cameraUpdate = LatLng(marker.position.latitude + 0.0014, marker.position.longitude)

                    val cameraPosition = CameraPosition.Builder()
                        .target(cameraUpdate)      // Sets the center of the map
                        .zoom(17f)          // Sets the zoom
                        .bearing(0f)        // Sets the orientation of the camera to north
                        .build()
                    googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

                    marker.showInfoWindow()
                }
            } ?: selectMarkerOfSelectedStore(selectedStoreId)
        }
    }

    /**
     * This takes the first marker whose store id matches; if none matches, currentMarker is left
     * as it was.
     */
    private fun selectMarkerOfSelectedStore(selectedStoreId: String) {
        markers.firstOrNull { it.tag != null && (it.tag as LocalStore).id == selectedStoreId }?.also {
            currentMarker = it
        }
    }

    /**
     * The host activity implements this interface; onMapReady is called each time a getMapAsync
     * callback configures a map.
     */
    interface OnClickAndCollectMapFragmentListener {
        fun onMapReady()
    }
}
