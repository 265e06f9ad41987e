/*
 * Shows a map on which the user's last known location gets a single draggable marker, and reports
 * that marker's coordinates as text. The map is set up asynchronously after the view is inflated,
 * and again when onPermissionChecked runs. Location lookup and marker placement only happen when
 * the host activity, which must implement OnAddressMapFragmentListener, reports that location
 * permission is granted. Lifecycle callbacks are forwarded to the embedded MapView, and the end of
 * a drag updates the stored position.
 */
package fr.valnodor.aoc2.ui.addressmap.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.addressmap.OnSelectedAddressChangedListener
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl
import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout
import fr.valnodor.aoc2.utils.Aoc2Log

import org.koin.android.compat.ViewModelCompat

class AddressMapFragment : BaseStoreFragmentImpl<AddressMapFragmentViewModelImpl>(), GoogleMap.OnMarkerDragListener, OnSelectedAddressChangedListener {

    /**
     * Must be implemented by the host activity, because onAttach casts the activity to this type
     * without checking.
     */
    interface OnAddressMapFragmentListener {
        fun isLocationPermissionGranted(): Boolean
        fun onMarkedAdded()
    }

    /**
     * Formats the stored position as "lat,lng", for example 48.85,2.35; before any marker is
     * placed, both halves read null and the result is "null,null".
     */
    override fun getSelectedMarkerPosition(): String {
        return "${markerPosition?.latitude},${markerPosition?.longitude}"
    }

    companion object {
        private const val TAG = "AddressMapFragment"
    }

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var onAddressMapFragmentListener: OnAddressMapFragmentListener

    private lateinit var mMapView: MapView
    private lateinit var mapWrapperLayout: MapWrapperLayout
    private lateinit var googleMap: GoogleMap

    /**
     * Set when a marker is added and again when a drag ends; positions during a drag are not
     * stored.
     */
    private var markerPosition: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(
            this,
            AddressMapFragmentViewModelImpl::class.java
        )
        // The view model maps this title to the text "section AddressMapFragment".
        viewModel.setIndex(TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_address_map, container, false).apply {
            oopsContainer = this.findViewById(R.id.cl_oops_container)
            searchStoresContainer = this.findViewById(R.id.cl_search_stores_container)

            mMapView = findViewById(R.id.mapView)
            // MapView needs its own onCreate call with the saved state before getMapAsync is used;
            // the other lifecycle overrides below forward the remaining events.
            mMapView.onCreate(savedInstanceState)

            mapWrapperLayout = findViewById(es.valnodor.sephoraspain.R.id.map_relative_layout)
            initMapView()
        }
        return root
    }

    private fun initMapView() {
        // The callback runs once the map is ready. This method is called from both onCreateView
        // and onPermissionChecked, so the setup can run more than once, and each run reassigns
        // googleMap and the location client.
        this.mMapView.getMapAsync { googleMap ->
            // We need to pass the map and and the margin we want to add
            // between the overlay popwindow and the marker on which user clicked
            val bottomMarginPixels = requireContext().resources.getDimensionPixelSize(R.dimen.bottom_margin_map_wrapper)
            mapWrapperLayout.init(googleMap, bottomMarginPixels)
            this.googleMap = googleMap
            // Based on permission is granted or not we are enablingv location
            if (onAddressMapFragmentListener.isLocationPermissionGranted()) {
                googleMap.isMyLocationEnabled = true
            }

            // Initializing the Fused Location Provider client
            fusedLocationProviderClient = LocationServices
                .getFusedLocationProviderClient(
                    requireActivity()
                )

            // Updating the current location on Map
            getCurrentLocation()
            this.googleMap.uiSettings.isMapToolbarEnabled = false
            this.googleMap.uiSettings.isMyLocationButtonEnabled = false
            // The view model acts only on its first call, so a repeated setup does not change the
            // map's visibility again.
            viewModel.onMapReady(onAddressMapFragmentListener.isLocationPermissionGranted())
        }
    }

    // Function to get the current location of the user and zoom the google map to that position
    fun getCurrentLocation(): Unit? {
        // Without permission nothing happens; with permission, a null last location (no location
        // known yet) also places no marker.
        if (onAddressMapFragmentListener.isLocationPermissionGranted()) {
            val lastLocation = fusedLocationProviderClient.lastLocation
            lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    val currentLatLng =
                        LatLng(location.latitude, location.longitude)
                    addMarkerToMap(currentLatLng)
                }
            }
        }
        return Unit
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the activity does not implement the listener; the listener
        // is read during map setup, so it must be assigned before the map becomes ready.
        onAddressMapFragmentListener = activity as OnAddressMapFragmentListener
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
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onPermissionChecked() {
        initMapView()
    }

    fun addMarkerToMap(location: LatLng) {
        // Clearing first keeps at most one marker on the map.
        googleMap.clear()
        val marker = googleMap.addMarker(
            MarkerOptions()
                .position(location)
                .draggable(true)
        )
        // addMarker can return null; only a placed marker stores its position, notifies the host
        // and moves the camera to it at zoom 20.
        marker?.let {
            markerPosition = marker.position
            onAddressMapFragmentListener.onMarkedAdded()
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    marker.position,
                    20f
                )
            )
            // Registered here so that drags of this marker reach the callbacks below.
            googleMap.setOnMarkerDragListener(this)
        }
    }

    override fun onMarkerDragStart(marker: Marker) {
        Aoc2Log.d(TAG, "DragStart : ${marker.position}")
    }

    override fun onMarkerDrag(marker: Marker) {
        Aoc2Log.d(TAG, "Drag : ${marker.position}")
    }

    override fun onMarkerDragEnd(marker: Marker) {
        Aoc2Log.d(TAG, "DragEnd : ${marker.position}")

        // Only the final drag position is kept, so getSelectedMarkerPosition reports where the
        // marker was dropped.
        this.markerPosition = marker.position
    }
}
