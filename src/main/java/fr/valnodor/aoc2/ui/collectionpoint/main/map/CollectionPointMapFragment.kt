/*
 * Shows collection points as markers on a Google map and highlights the selected one with a custom
 * info window. Once onPermissionChecked has run and the MapView exists, getMapAsync leads to
 * onMapReady. onMapReady stores the map, installs the listeners and the info window adapter, then
 * tells the activity listener. populateCollectionPoints rebuilds the markers and fits the camera
 * to them. onSelectedCollectionPointChanged finds a marker by point id, swaps in its selected icon
 * and moves the camera. Each marker's tag holds its LocalCollectionPoint, which the click, close
 * and info window code all cast back.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.BitmapRecyclingManager
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem.Type.PACKSTATION_POINT
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem.Type.RELAY_POINT
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.databinding.FragmentCollectionPointMapBinding
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointFragmentListener
import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragment
import fr.valnodor.aoc2.ui.custom.drawablewithtext.DrawableText
import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout
import fr.valnodor.aoc2.ui.custom.storepopin.CollectionPointItemCustomView
import fr.valnodor.aoc2.ui.custom.storepopin.CollectionPointViewType
import fr.valnodor.aoc2.ui.custom.storepopin.PackStationItemCustomView
import fr.valnodor.aoc2.utils.CollectionUtils
import org.koin.android.compat.ViewModelCompat

class CollectionPointMapFragment :
    BaseCollectionPointFragment<CollectionPointMapFragmentViewModelImpl>(),
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowCloseListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {

    /**
     * Layout inflated most recently by buildInfoWindowView; it is replaced each time getInfoWindow
     * runs.
     */
    private var infoWindow: ViewGroup? = null
    /**
     * Measured size of the root view, captured once by getViewSize; both stay 0 until the first
     * global layout.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Markers added by the last populateCollectionPoints, each tagged with its point; searched by
     * id when the selection changes.
     */
    private val markers = ArrayList<Marker>()
    private var bounds: LatLngBounds? = null
    /**
     * Null until onMapReady; code that reaches the map through it does nothing before then.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Marker currently drawn with the selected icon; cleared when its info window closes or the
     * markers are rebuilt.
     */
    private var currentMarker: Marker?= null
    private lateinit var binding: FragmentCollectionPointMapBinding
    /**
     * Set when onPermissionChecked runs before onCreateView has created the MapView, so that
     * onCreateView starts loading the map itself.
     */
    private var mapNotInitializedYet = false
    private var mapView : MapView? = null
    private lateinit var collectionPointFragmentListener : CollectionPointFragmentListener

    private val bitmapRecyclingManager = BitmapRecyclingManager()

     companion object {
            fun newInstance(): CollectionPointMapFragment {
                return CollectionPointMapFragment()
            }
     }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, CollectionPointMapFragmentViewModelImpl::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate<FragmentCollectionPointMapBinding>(inflater , R.layout.fragment_collection_point_map, container, false)
        val view = binding.root

        //bind collection point search mechanism
        searchCollectionPointContainer = view.findViewById<ConstraintLayout>(R.id.cl_search_collection_point_container)
         //bind oops
        oopsContainer = view.findViewById<ConstraintLayout>(R.id.cl_oops_container)


        mapView = binding.collectionPointMapView
        // The MapView must receive the fragment's lifecycle events; onCreate gets the saved state
        // here and the overrides below forward the rest.
        binding.collectionPointMapView.onCreate(savedInstanceState)
        binding.collectionPointMapView.onResume()

        // Completes a map load that was requested before the view existed.
        if (mapNotInitializedYet) {
            initMapView()
        }

        getViewSize(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewReady()
        //get activity listener
        collectionPointFragmentListener = activity as CollectionPointFragmentListener

        //bind to parent activity ViewModel
        collectionPointViewModel = collectionPointFragmentListener.collectionPointViewModel

        // Runs after both view models are assigned.
        setObservers()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Maps must be initialized before BitmapDescriptorFactory is used to build marker icons.
        MapsInitializer.initialize(context)
    }

    override fun onPermissionChecked() {
        if (mapView != null) initMapView()
        else mapNotInitializedYet = true
    }

    /**
     * Returning false keeps the map's default handling, which centers the marker and opens its
     * info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.tag?.let {
            collectionPointFragmentListener.onCollectionPointItemClicked(it as LocalCollectionPoint)
        }
        return false
    }


    /**
     * Restores the unselected icon: the relay point's pinUnselected resource if available, else a
     * DrawableText showing the point's letter. Clearing currentMarker forces the next selection to
     * search the markers again.
     */
    override fun onInfoWindowClose(marker: Marker) {
        val collectionPoint = marker.tag as LocalCollectionPoint
        val activityContext = context
        activityContext?.let {
            var bmpMarker = collectionPoint.relayPointAttributes?.let { it2 ->
                bitmapRecyclingManager.getBitmapForRes(it, it2.pinUnselected)
            }
            if(bmpMarker == null) {
                val drawbleTXT = DrawableText(text = collectionPoint.letter)
                bmpMarker = drawbleTXT.toBitmap(it)
            }
            bmpMarker?.let {
                val bmpDescriptor = BitmapDescriptorFactory.fromBitmap(bmpMarker)
                marker.setIcon(bmpDescriptor)
            }
        }
        currentMarker = null
    }

    /**
     * A tap on empty map space asks the activity to close the marker.
     */
    override fun onMapClick(p0: LatLng) {
        collectionPointFragmentListener.onMarkerClosed()
    }

    /**
     * If currentMarker already belongs to the point with this id, the search is skipped. If no
     * marker's point has the id, currentMarker stays null and nothing else happens.
     */
    override fun onSelectedCollectionPointChanged(collectionPointName: String?) {
        //optimization only
        if (currentMarker == null || (currentMarker!!.tag as LocalCollectionPoint?)?.id != collectionPointName) {
            currentMarker = null
            for (marker in markers) {
                val collectionPoint = marker.tag as LocalCollectionPoint?
               if (collectionPoint != null) {
                   if (collectionPoint.id == collectionPointName) {
                       currentMarker = marker
                       break
                   }
               }

            }
        }
        currentMarker?.let { selectedMarker ->
            val collectionPoint = selectedMarker.tag as LocalCollectionPoint?
            context?.let {
                // The selected icon uses pinSelected when present, else the red pin drawable with
                // the point's letter.
                var bmpMarker = collectionPoint?.relayPointAttributes?.let { it2 ->
                    bitmapRecyclingManager.getBitmapForRes(it, it2.pinSelected)
                }
                if (bmpMarker == null) {
                    val drawbleTXT = DrawableText(R.drawable.ic_pin_red, collectionPoint?.letter)
                    bmpMarker = drawbleTXT.toBitmap(requireContext())
                }
                bmpMarker?.let {
                    val bmpDescriptor = BitmapDescriptorFactory.fromBitmap(bmpMarker)
                    selectedMarker.setIcon(bmpDescriptor)
                }
            }

            // camera moves are not reported while the camera is moved programmatically
            googleMap?.setOnCameraMoveListener(null)
            // The camera first jumps to zoom 15 on the marker. When that move becomes idle, it
            // animates to zoom 17 with the target moved north.
            googleMap?.let {google->
                google.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        selectedMarker.position,
                        15f
                    )
                )

                // The outer idle listener fires after moveCamera and replaces itself. The inner
                // one fires after the animation and only then lets camera moves hide the info
                // window.
                google.setOnCameraIdleListener {
                    // the move listener hiding the info window is only set on the next idle event
                    google.setOnCameraIdleListener {
                        google.setOnCameraMoveListener {
                            if (selectedMarker.isInfoWindowShown) {
                                selectedMarker.hideInfoWindow()
                            }
                        }
                    }

                    // Adding 0.0014 degrees of latitude, about 155 m, places the marker below the
                    // screen center at zoom 17.
                    val center = LatLng(
                        selectedMarker.position.latitude + 0.0014,
                        selectedMarker.position.longitude)
                    val cameraPosition = CameraPosition.Builder()
                        .target(center)
                        .zoom(17f)
                        .bearing(0f)
                        .build()
                    google.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
                // Runs right after moveCamera, before either idle callback fires.
                selectedMarker.showInfoWindow()
            }
        }
    }


    /**
     * getMapAsync calls back onMapReady on this fragment.
     */
    private fun initMapView() {
        mapView?.let {
            it.getMapAsync(this)
        }
    }


    /**
     * Inflates a fresh layout with no parent on every call; packstations get their own layout and
     * every other type gets the relay point one.
     */
    private fun buildInfoWindowView(pointType : CollectionPointListItem.Type) {
        infoWindow = if (pointType == PACKSTATION_POINT) {
            layoutInflater.inflate(R.layout.packstation_infowindow_layout, null) as ViewGroup
        } else {
            layoutInflater.inflate(R.layout.relay_point_infowindow_layout, null) as ViewGroup
        }
    }

    /**
     * A one-shot listener: it records the measured size on the first layout pass, then removes
     * itself.
     */
    private fun getViewSize(view: View) {
        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewWidth = view.measuredWidth
                viewHeight = view.measuredHeight
                val viewTreeObserver = view.viewTreeObserver
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * An empty list only shows the oops message. If the map is not ready yet, nothing is drawn and
     * no message changes.
     */
    override fun populateCollectionPoints(collectionPoints: List<LocalCollectionPoint>) {
        super.populateCollectionPoints(collectionPoints)

        if (CollectionUtils.isNotEmpty(collectionPoints)) {
            val map = googleMap
            map?.let {
                showOopsMessage(false)
                // Old markers are removed from the map and from the list together, so the
                // selection search never sees stale markers.
                map.clear()
                markers.clear()
                currentMarker = null
                showSearchMessage(false)

                val boundsBuilder = LatLngBounds.Builder()
                var hasLocation = false
                collectionPoints.forEach { localeCollectionPoint->
                    localeCollectionPoint.location?.let {
                        hasLocation = true
                        boundsBuilder.include(it)
                        addMarkerToMap(it, localeCollectionPoint)
                    }
                }
                // Left null if no point had a location, since the builder has nothing to include.
                this.bounds = if (hasLocation) boundsBuilder.build() else null
                // Points exist but none has a location, so nothing can be shown.
                if (!hasLocation) showOopsMessage(true)
                val paddingInPixels: Int = requireContext().resources.getDimensionPixelSize(R.dimen.map_padding)

                this.bounds?.let {
                    // Fits every located point into the measured view size, with map_padding
                    // pixels of margin.
                    val cu = CameraUpdateFactory.newLatLngBounds(it, viewWidth, viewHeight, paddingInPixels)
                    map.moveCamera(cu)
                }
            }

        } else {
            showOopsMessage(true)
        }
    }

    /**
     * Does nothing without a context or a map. Icons come from the same source as in
     * onInfoWindowClose. The marker is tagged with its point so the listeners can recover it.
     */
    private fun addMarkerToMap(
        location: LatLng,
        collectionPoint: LocalCollectionPoint
    ) {
        context?.let { activityContext ->
            var bmpMarker = collectionPoint.relayPointAttributes?.let { it2 -> bitmapRecyclingManager.getBitmapForRes(activityContext, it2.pinUnselected) }
            if(bmpMarker == null) {
                val drawbleTXT = DrawableText(text = collectionPoint.letter)
                bmpMarker = drawbleTXT.toBitmap(activityContext)
            }
            bmpMarker?.let {
                val bmpDescriptor = BitmapDescriptorFactory.fromBitmap(bmpMarker)
                val marker = googleMap?.addMarker(
                    MarkerOptions()
                        .position(location)
                        .icon(bmpDescriptor)
                )
                marker?.let { maker->
                    maker.tag = collectionPoint
                    markers.add(maker)
                }
            }
        }

    }

    /**
     * Requires an attached context, because the bottom offset is read with a non-null assertion.
     * The wrapper layout receives the map and that offset.
     */
    override fun onMapReady(map: GoogleMap) {
        val bottomOffsetMap = context?.resources?.getDimensionPixelSize(R.dimen.bottom_margin_map_wrapper)
        (requireView().findViewById<MapWrapperLayout>(R.id.map_relative_layout)).init(map, bottomOffsetMap!!)
        googleMap = map
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        // getInfoWindow returns a complete custom view, so the map never calls getInfoContents.
        // The view is filled for MAP display and registered with the wrapper layout as the
        // marker's info window.
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View {
                val collectionPoint = marker.tag as LocalCollectionPoint
                var view: View
                if (collectionPoint.type == PACKSTATION_POINT) {
                    buildInfoWindowView(PACKSTATION_POINT)
                    view = infoWindow!!.findViewById<PackStationItemCustomView>(R.id.packstation_info_window)
                    (view as PackStationItemCustomView).setData(collectionPoint, CollectionPointViewType.MAP)
                } else {
                    buildInfoWindowView(RELAY_POINT)
                    view = infoWindow!!.findViewById<CollectionPointItemCustomView>(R.id.relay_point_info_window)
                    (view as CollectionPointItemCustomView).setData(collectionPoint, null, CollectionPointViewType.MAP)
                }


                (requireView().findViewById<MapWrapperLayout>(R.id.map_relative_layout)).setMarkerWithInfoWindow(marker, infoWindow)
                return infoWindow!!
            }
            override fun getInfoContents(marker: Marker): View? {
                return null
            }
        })
        map.setOnMarkerClickListener(this)
        map.setOnInfoWindowCloseListener(this)
        map.setOnMapClickListener(this)
        // Sent last, after googleMap and all the listeners are set, so the activity can populate
        // markers right away.
        collectionPointFragmentListener.onMapViewReady()
    }


}
