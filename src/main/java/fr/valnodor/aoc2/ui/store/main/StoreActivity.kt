/*
 * Hosts a three-page store pager (map, list, services) under a tab layout, plus a search bar whose
 * place suggestions fill a RecyclerView, and forwards almost every user, pager, location and
 * permission event to StoreActivityViewModelImpl. The view model answers through LiveData that
 * this activity observes to move the pager, fill the search bar, swap constraint layouts and
 * switch network location updates on. The starting page comes from a JSON string in params, read
 * in onCreate and again in onResume, and onPause writes the current page index back into params.
 * Location updates run only between a waitGps signal and the next onPause.
 */
package fr.valnodor.aoc2.ui.store.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager

import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.databinding.ActivityStoreBinding
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivity
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreActions
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.store.main.storemap.StoreMapFragment
import fr.valnodor.aoc2.ui.store.main.storeservices.StoreServicesFragmentImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.GoogleMapUtils

import java.util.HashMap

import org.koin.android.compat.ViewModelCompat

/**
 * Displays the stores on a map, in a list, and the services offered in store.
 */
class StoreActivity : BaseBottomNavigationActivity<StoreActivityViewModelImpl>()
        , PermissionManager.OnPermissionListener
        , LocationListener
        , StoreListener
        , StoreMapFragment.OnStoreMapFragmentListener
        , StoreServicesFragmentImpl.OnStoreServicesFragmentListener
        , BaseStoreActions
        , ViewPager.OnPageChangeListener
        , PermissionManager.OnGoToSettingsListener
        , CustomDialog.OnCustomDialogListener {

    // Inflated once in onCreate; every later view access goes through this binding except the
    // constraint-layout lookups.
    private lateinit var activityStoreBinding: ActivityStoreBinding

    // Stays 0 until the end of onCreate, so a layout transition that runs before then would have
    // no duration.
    private var animationDuration: Long = 0

    private lateinit var locationManager: LocationManager

    // Starts with no items and receives the prediction list from the view model's predictionList
    // LiveData.
    private lateinit var placesSuggestionAdapter: PlacesSuggestionAdapter

    private lateinit var storeTabsPagerAdapter: StoreTabsPagerAdapter

    // Guards registerToLocationProvider so that requestLocationUpdates is not called again while
    // this activity is already registered.
    private var isRegistered: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackingParams = TrackingParams("map", "store locator")
        activityStoreBinding = ActivityStoreBinding.inflate(layoutInflater)
        setContentView(activityStoreBinding.root)
        toolbarShowStartIcon(false)

        storeTabsPagerAdapter = StoreTabsPagerAdapter(this, supportFragmentManager, 1)
        activityStoreBinding.storePager.adapter = storeTabsPagerAdapter

        // For example {"storeType":"store_list"} opens page 1 and switches tracking to the list
        // screen; any other value leaves the pager on page 0 with map tracking.
        params?.let {
            val jsonParser = JsonParser()
            val jsonObject: JsonObject = jsonParser.parse(it).asJsonObject
            when (jsonObject.get("storeType").asString) {
                PARAM_STORE_MAP -> activityStoreBinding.storePager.currentItem = MAP_INDEX
                PARAM_STORE_LIST -> {
                    activityStoreBinding.storePager.currentItem = LIST_INDEX
                    trackingParams = TrackingParams("list", "store locator")
                }
                PARAM_STORE_SERVICE -> {
                    activityStoreBinding.storePager.currentItem = SERVICES_INDEX
                    trackingParams = TrackingParams("services", "services in store")
                }
            }
        }

        // With three pages and a limit of 2, the pages on either side of any page stay within
        // range, so the map and list pages remain alive while services is shown.
        activityStoreBinding.storePager.offscreenPageLimit = 2
        activityStoreBinding.storePager.addOnPageChangeListener(this)
        activityStoreBinding.tabLayout.setupWithViewPager(activityStoreBinding.storePager)

        // The view model comes from Koin, and the many casts below assume that it is a
        // StoreActivityViewModelImpl.
        viewModel = ViewModelCompat.getViewModel(this, StoreActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityStoreBinding.viewModel = viewModel
        activityStoreBinding.svSearchBar.setSearchBarListener(viewModel as StoreActivityViewModelImpl)
        placesSuggestionAdapter = PlacesSuggestionAdapter(null, viewModel as StoreActivityViewModelImpl)
        activityStoreBinding.rvPlacesSuggestions.adapter = placesSuggestionAdapter
        activityStoreBinding.rvPlacesSuggestions.layoutManager = LinearLayoutManager(this)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Runs after the params block so that it reports the tracking params chosen for the
        // selected page.
        trackRealtimeNavigationEvent(trackingParams)

        setObservers()
        setListeners()
        setToolbarTitleKey(R.string.header_pages_storeLocator_title)
        configureBottomNavigation(es.valnodor.sephoraspain.R.id.av_store_bottom_menu_item)

        val key = GoogleMapUtils.getGoogleMapKey()
        // An empty key returns here and skips Places setup, viewReady, the view model's
        // onViewReady, the permission manager and the animation duration.
        if (key.isEmpty()) {
            Aoc2Log.e(TAG, "No key")
            return
        }
        // Places is set up once for the process; later launches reuse it and only create a new
        // client.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(applicationContext, key)
        }

        val placesClient = Places.createClient(this)
        viewReady()
        (viewModel as StoreActivityViewModelImpl).onViewReady(this, placesClient)
        initPermissionManager()

        // Get animation duration
        animationDuration = resources.getInteger(R.integer.animation_duration_medium).toLong()
        // Uses the pager position, which already reflects any page chosen from params.
        viewModel.trackFbaTreeStructureScreen(activityStoreBinding.storePager.currentItem)
    }

    override fun onBackPressed() {
        (viewModel as StoreActivityViewModelImpl).onBackPressed(this)
    }

    /**
     * Init permission manager with location permission.
     */
    private fun initPermissionManager() {

        // Coarse and fine location share the same optional, go-to-settings policy and the same
        // explanation text.
        val permissionDescriptionCoarse = PermissionDesc(Manifest.permission.ACCESS_COARSE_LOCATION,
                PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
                R.string.cart_cc_error_localisation_text)

        val permissionDescriptionFine = PermissionDesc(Manifest.permission.ACCESS_FINE_LOCATION,
                PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
                R.string.cart_cc_error_localisation_text)

        val permissionsBuilder = PermissionManager.Builder(this)

        permissionsBuilder.addPermissions(permissionDescriptionCoarse, permissionDescriptionFine)
                .setOnPermissionListener(this)
                .setOnGoToSettingsListener(this)
                .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
                .setOpenSettingsMessage(R.string.cart_cc_error_localisation_text)
                .setOpenSettingsTitle(R.string.modal_permission_localisation_title)

        permissionManager = permissionsBuilder.build()
    }

    override fun setObservers() {
        super.setObservers()

        (viewModel as StoreActivityViewModelImpl).waitGps.observe(this, Observer {
            if (it) {
                isRegistered = false
                registerToLocationProvider()
            }
        })

        (viewModel as StoreActivityViewModelImpl).predictionList.observe(this, Observer {
            // A null list is ignored; a non-null one replaces the items and redraws the whole
            // list.
            it?.let {
                placesSuggestionAdapter.setItems(it)
                placesSuggestionAdapter.notifyDataSetChanged()
            }
        })

        (viewModel as StoreActivityViewModelImpl).refreshCurrentLocation.observe(this, Observer {
            if (it) {
                activityStoreBinding.svSearchBar.setText(resources.getString(R.string.cart_cc_my_position))
            }
        })

        (viewModel as StoreActivityViewModelImpl).showSearchSuggestionsPanel.observe(this, Observer {
            if (it) {
                animateLayoutToSearch()
            } else {
                animateLayoutToStill()
            }
        })

        (viewModel as StoreActivityViewModelImpl).searchText.observe(this, Observer {
            activityStoreBinding.svSearchBar.setText(it)
        })

        (viewModel as StoreActivityViewModelImpl).currentPage.observe(this, Observer {
            // A null page falls back to 0, the map page.
            activityStoreBinding.storePager.currentItem = it ?: 0
        })

        (viewModel as StoreActivityViewModelImpl).showWaitInFragments.observe(this, Observer { it ->
            // Display current wait as soon as available
            storeTabsPagerAdapter.getItem(MAP_INDEX).showWaitInFragment(it)
            // Only the map and list pages show the wait state; the services page is not told.
            storeTabsPagerAdapter.getItem(LIST_INDEX).showWaitInFragment(it)
        })

        (viewModel as StoreActivityViewModelImpl).handleSearchButton.observe(this, Observer {
            // Only DISABLE and ENABLE change the enter button; any other state leaves it as it is.
            val item = it == StoreActivityViewModelImpl.SearchButtonState.DISABLE
            if (item) {
                activityStoreBinding.svSearchBar.disableEnterButton()
            } else if (it == StoreActivityViewModelImpl.SearchButtonState.ENABLE) {
                activityStoreBinding.svSearchBar.enableEnterButton()
            }
        })
    }

    // Provider status changes are ignored; only onLocationChanged sends data on to the view model.
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onStoreClicked(store: LocalStore) {
        (viewModel as StoreActivityViewModelImpl).onStoreClicked(store)
    }

    override fun onMoreClicked() {
        (viewModel as StoreActivityViewModelImpl).onMoreClicked()
        // Page 0, the map page, is also told to load more after the view model handles the click.
        storeTabsPagerAdapter.getItem(0).onLoadMoreClicked()
    }

    // The marker tag must be a LocalStore, or the cast throws ClassCastException.
    override fun onInfoWindowClick(tag: Any) {
        (viewModel as StoreActivityViewModelImpl).onInfoWindowClick(tag as LocalStore)
    }

    override fun onInfoWindowGoThereBtnClicked(marker: Marker) {
        (viewModel as StoreActivityViewModelImpl).onInfoWindowGoThereBtnClicked(this, marker.tag as LocalStore)
    }

    /**
     * Update address in search bar
     */
    override fun updateAddress(address: String) {
        // Writes the text straight into the search bar, bypassing the searchText LiveData.
        activityStoreBinding.svSearchBar.setText(address)
    }

    /**
     * Update layout to be in search mode
     */
    private fun animateLayoutToSearch() {
        // Both animations clone the target constraints from a whole layout resource, so the ids in
        // activity_store_searching and activity_store must match those in
        // cl_store_activity_content.
        val constraintLayout = findViewById<ConstraintLayout>(R.id.cl_store_activity_content)
        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(this, R.layout.activity_store_searching)

        val transition = ChangeBounds()
        transition.duration = animationDuration
        // beginDelayedTransition must run before applyTo so that ChangeBounds records the old
        // bounds and animates to the new ones.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        newConstraintSet.applyTo(constraintLayout)
    }

    /**
     * Update layout to be in still mode
     */
    private fun animateLayoutToStill() {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.cl_store_activity_content)
        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(this, R.layout.activity_store)

        val transition = ChangeBounds()
        transition.duration = animationDuration
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        newConstraintSet.applyTo(constraintLayout)
        // Leaving search mode also hides the keyboard and takes focus off the search bar.
        showKeyboard(false)
        activityStoreBinding.svSearchBar.focus(false)
    }

    override fun onResume() {
        super.onResume()

        // Asks for location permission when it is missing, and otherwise lets the view model go on
        // with location work.
        if (!isLocationPermissionGranted()) {
            permissionManager.askForPermissionsIfNotGranted()
        } else {
            (viewModel as StoreActivityViewModelImpl).onPermissionsChecked()
        }
        // The map and list pages are told that permission was checked on every resume, whatever
        // the outcome.
        storeTabsPagerAdapter.getItem(0).onPermissionChecked()
        storeTabsPagerAdapter.getItem(1).onPermissionChecked()

        // Looks up the same keys as onCreate, but only moves the pager and leaves the tracking
        // params alone.
        params?.let {
            when (JsonParser().parse(it).asJsonObject.get("storeType").asString) {
                PARAM_STORE_MAP -> activityStoreBinding.storePager.currentItem = MAP_INDEX
                PARAM_STORE_LIST -> activityStoreBinding.storePager.currentItem = LIST_INDEX
                PARAM_STORE_SERVICE -> activityStoreBinding.storePager.currentItem = SERVICES_INDEX
            }
        }
    }

    // Only stores the new data; onResume, which follows onNewIntent, applies it to the pager.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            params = it.getStringExtra("key:data")
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Each selection goes to the view model, whose currentPage observer sets the pager item again.
    override fun onPageSelected(position: Int) {
        (viewModel as StoreActivityViewModelImpl).setCurrentPage(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun goToServiceDetailsId(serviceId: String) {
        (viewModel as StoreActivityViewModelImpl).goToServiceDetailsId(serviceId)
    }

    // This screen reports no selected store to BaseStoreActions callers.
    override fun getCurrentSelectedStoreId(): String? {
        return null
    }

    override fun onLocationChanged(location: Location) {
        (viewModel as StoreActivityViewModelImpl).updateLocation(this, location)
    }

    /**
     * Gives the result to PermissionManager first and falls back to the default
     * handling when it does not consume it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (!permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Every result is tracked as a change, passing true whether or not the permission was granted.
    override fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        Aoc2Log.d(TAG, "Permission may have changed")
        trackLocationPermissionChanged(true)
    }

    // Both the map and list pages switch to their search message when location is refused.
    override fun onPermissionNotGranted() {
        storeTabsPagerAdapter.getItem(0).showSearchMessage(true)
        storeTabsPagerAdapter.getItem(1).showSearchMessage(true)
    }

    // Stops location updates and saves the current page as a number, for example {"storeType":1}
    // while the list is shown.
    override fun onPause() {
        super.onPause()
        unregisterFromLocationProvider()
        isRegistered = false
        val data = HashMap<String, Int>()
        data["storeType"] = activityStoreBinding.storePager.currentItem
        params = Gson().toJson(data)
    }

    private fun registerToLocationProvider() {
        if (!isRegistered) {
            // Uses only the network provider, with updates at most every 30000 ms and only after a
            // move of 50 meters (passed as 50f).
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE.toFloat(), this)
            isRegistered = true
        }
    }

    // Clears the flag so that the next waitGps signal registers again.
    private fun unregisterFromLocationProvider() {
        locationManager.removeUpdates(this)
        isRegistered = false
    }

    // The title, message and button text come from the strings set on the builder in
    // initPermissionManager, looked up for the refused permission.
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this)

        val title = permissionManager.getOpenSettingsDialogTitleString(permission)
        val message = permissionManager.getOpenSettingsDialogMessageString(permission)
        val ctaText = permissionManager.getOpenSettingsDialogButtonString(permission)
        customDialog.showDialog(activity, title, message, ctaText)
    }

    // The dialog's only action opens this app's system settings through the permission manager.
    override fun onCustomDialogActionButtonClicked() {
        permissionManager.goToAppSettings()
    }

    // This screen always reports that it was not launched from checkout.
    override fun isLaunchedFromCheckout(): Boolean {
        return false
    }

    override fun onCustomDialogCanceled() {
    }

    companion object {

        /**
         * These indices follow the tab order used throughout: 0 map, 1 list, 2 services.
         */
        private const val MAP_INDEX = 0
        private const val LIST_INDEX = 1
        private const val SERVICES_INDEX = 2
        /**
         * Values expected under the "storeType" key in params when the screen is launched.
         */
        private const val PARAM_STORE_MAP = "store_map"
        private const val PARAM_STORE_LIST = "store_list"
        private const val PARAM_STORE_SERVICE = "store_service"
        // The minimum distance to change updates in meters
        private const val MIN_DISTANCE = 50L
        // The minimum time between updates in milliseconds
        private const val MIN_TIME = 30000L
        private val TAG = StoreActivity::class.java.simpleName
    }
}
