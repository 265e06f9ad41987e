/*
 * Runs the click-and-collect store picker: a pager with a list tab and a map tab, a search bar
 * with place suggestions, and location permission and updates that feed the view model. onCreate
 * builds the pager before it fetches the view model, then sets up Places, the observers and the
 * permission manager, and finally hands off to onViewReady. The view model drives the screen
 * through LiveData watched in setObservers, which passes events to both tab fragments, animates
 * the layout between search and still states, and can end the activity with a result. Each resume
 * calls checkPermissionAndLocation. That method asks for permission, prompts for location
 * settings, or starts fused updates, and the callback passes one fix to the view model only after
 * waitGps has set updateLocationNeeded.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.libraries.places.api.Places
import com.google.gson.JsonParser
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.checkout.localparams.LaunchParams
import fr.valnodor.aoc2.data.network.NetworkStateViewModel
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.databinding.ActivityClickAndCollectBinding
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreActions
import fr.valnodor.aoc2.ui.clickandcollect.OnSelectedStoreChangedListener
import fr.valnodor.aoc2.ui.clickandcollect.main.list.StoreOpenningHoursConsultationListener
import fr.valnodor.aoc2.ui.clickandcollect.main.map.ClickAndCollectMapFragment
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.ui.store.main.StoreListener
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.GoogleMapUtils
import fr.valnodor.aoc2.utils.StringUtils
import java.io.Serializable
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Implements the tab-fragment, permission, dialog, pager and location callbacks so that each of
 * them can call back into this activity, which mostly passes them on to the view model.
 */
class ClickAndCollectActivity : BaseBottomButtonActivity<ClickAndCollectActivityViewModelImpl>(),
    PermissionManager.OnPermissionListener,
    LocationListener,
    StoreListener,
    ClickAndCollectMapFragment.OnClickAndCollectMapFragmentListener,
    OnStoreClickAndCollectListener,
    BaseStoreActions,
    PermissionManager.OnGoToSettingsListener,
    CustomDialog.OnCustomDialogListener, StoreOpenningHoursConsultationListener,
    ViewPager.OnPageChangeListener {

    companion object {
        private const val TAG = "ClickAndCollectActivity"
        /**
         * Pager positions of the two tabs: the list is page 0 and the map is page 1. initViewPager
         * and every call that passes an event to the fragments depend on this order.
         */
        private const val MAP_INDEX = 1
        private const val LIST_INDEX = 0
        /**
         * Length in milliseconds of the ChangeBounds transition between the search and still
         * layouts. It is converted to Long where it is applied.
         */
        private const val ANIMATION_DURATION = 200
        /** indicates whether updates has been requested by user or not */
        private const val REQUESTING_LOCATION_UPDATES_KEY = "key:requesting_location_updates"
        /** update interval for location update */
        private const val UPDATE_INTERVAL: Long = 60 * 1000
        /** fastest update interval for location update */
        private const val FASTEST_INTERVAL: Long = 1000
    }

    /**
     * Filled from LaunchParams by the launchParamsReady observer and returned by
     * getCurrentSelectedStoreId. It stays null until the view model publishes the params.
     */
    private var currentSelectedStoreId: String? = null
    /**
     * Also set only by the launchParamsReady observer. It is false until then, and the
     * isLaunchedFromCheckout override returns it.
     */
    private var isLaunchedFromCheckout = false
    private lateinit var placesSuggestionAdapter: PlacesSuggestionAdapter
    /**
     * Defaults to true, so onLocationEnabled starts updates. Only a restored bundle that holds
     * REQUESTING_LOCATION_UPDATES_KEY can change it.
     */
    private var requestingLocationUpdates: Boolean = true
    lateinit var activityClickAndCollectBinding: ActivityClickAndCollectBinding
    private var locationManager: LocationManager? = null
    private lateinit var clickAndCollectTabsPagerAdapter: ClickAndCollectTabsPagerAdapter
    /**
     * Intent action for the next dialog confirmation. showLocationDisabledDialog sets it to the
     * location source settings action, and it is cleared once used. When it is null, confirming
     * opens the app settings through the permission manager instead.
     */
    private var settingAction: String? = null
    /**
     * Stops showLocationDisabledDialog from stacking dialogs. Every call to
     * checkPermissionAndLocation resets it first, and so does a dialog cancel.
     */
    private var settingsDialogAlreadyDisplayed = false
    /**
     * One-shot flag. The waitGps observer sets it and the location callback clears it after
     * passing on one fix, so periodic fixes between requests are dropped.
     */
    private var updateLocationNeeded = false

    /**
     * getLocationUpdates recreates this client and the callback. The callback is lateinit, so
     * onPause and getLocationUpdates check isInitialized before removing updates.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityClickAndCollectBinding = ActivityClickAndCollectBinding.inflate(layoutInflater)
        val view = activityClickAndCollectBinding.root
        setContentView(view)

        // Gives the included button to the base class. It starts disabled until the
        // enableValidateButton observer turns it on.
        bottomBtn = activityClickAndCollectBinding.inBottomButton.btBottom
        setToolbarTitleKey(R.string.cart_cc_title)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        setBottomButtonText(R.string.cart_cc_submit)
        enableBottomButton(false)

        // The pager and its adapter are built before the view model is fetched, because the
        // observers registered later reach the fragments through clickAndCollectTabsPagerAdapter.
        // initViewPager reads only params.
        initViewPager()
        viewModel = ViewModelCompat.getViewModel(this, ClickAndCollectActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityClickAndCollectBinding.viewModel = viewModel as ClickAndCollectActivityViewModelImpl

        // The view model receives the search bar events and the suggestion clicks. The adapter
        // starts with no items until predictionList emits.
        activityClickAndCollectBinding.svSearchBar.setSearchBarListener(viewModel as ClickAndCollectActivityViewModelImpl)
        placesSuggestionAdapter = PlacesSuggestionAdapter(
            null,
            viewModel as ClickAndCollectActivityViewModelImpl
        )
        activityClickAndCollectBinding.rvPlacesSuggestions.adapter = placesSuggestionAdapter
        activityClickAndCollectBinding.rvPlacesSuggestions.layoutManager =
            LinearLayoutManager(this)

        networkStateViewModel = KoinJavaComponent.inject<NetworkStateViewModel>(NetworkStateViewModel::class.java).value

        // Reports to the view model whether device location is switched on at start-up, before
        // onViewReady runs.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val mgr = locationManager
        if (mgr != null) {
            mgr.let {
                val isLocationEnabled = LocationManagerCompat.isLocationEnabled(it)
                (viewModel as ClickAndCollectActivityViewModelImpl).setLocationStatus(
                    isLocationEnabled
                )
            }
        }

        val apiKey = GoogleMapUtils.getGoogleMapKey()

        // Without a maps key the method stops here, so Places setup, the observers, the permission
        // manager and onViewReady are all skipped.
        if (!StringUtils.isFilled(apiKey)) {
            Aoc2Log.e(TAG, "No key")
            return
        }

        // Setup Google Places SDK
        if (!Places.isInitialized()) {
            // Places keeps its state for the whole process, so it is initialized only once. Later
            // instances of this activity reuse it.
            Places.initializeWithNewPlacesApiEnabled(applicationContext, apiKey!!)
        }
        setObservers()

        val placesClient = Places.createClient(this)
        initPermissionManager()

        // Restores the location-updates flag before the first onResume reads it through
        // onLocationEnabled.
        updateValuesFromBundle(savedInstanceState)
        (viewModel as ClickAndCollectActivityViewModelImpl).onViewReady(
            this,
            placesClient,
            params
        )
    }

    /**
     * Both location permissions are optional but can send the user to app settings. The permission
     * manager reports back through onPermissionResult, onPermissionNotGranted and the
     * go-to-settings listener, with the localisation texts for its settings prompt.
     */
    private fun initPermissionManager() {
        permissionManager =
            PermissionManager.Builder(this)
                .addPermissions(
                    PermissionDesc(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
                        R.string.cart_cc_error_localisation_text
                    ),
                    PermissionDesc(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
                        R.string.cart_cc_error_localisation_text
                    )
                )
                .setOnPermissionListener(this)
                .setOnGoToSettingsListener(this)
                .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
                .setOpenSettingsMessage(R.string.cart_cc_error_localisation_text)
                .setOpenSettingsTitle(R.string.modal_permission_localisation_title)
                .build()
    }

    override fun setObservers() {
        super.setObservers()

        // These values are cached on the activity because the isLaunchedFromCheckout and
        // getCurrentSelectedStoreId overrides answer from these fields.
        val launchParamsReadyObserver =
            Observer<LaunchParams> { launchParams ->
                isLaunchedFromCheckout = launchParams.isLaunchedFromCheckout
                currentSelectedStoreId = launchParams.currentSelectedStoreId
            }
        viewModel.launchParamsReady.observe(this, launchParamsReadyObserver)

        // A null list leaves the current suggestions as they are. Otherwise notifyDataSetChanged
        // redraws every row for the new predictions.
        val predictionListObserver = Observer<List<String>?> { predictionList ->
            if (predictionList != null) {
                placesSuggestionAdapter.setItems(predictionList)
                placesSuggestionAdapter.notifyDataSetChanged()
            }
        }
        viewModel.predictionList.observe(this, predictionListObserver)

        // Only true does anything: the search bar shows the my-position label and both tab
        // fragments are told to refresh the current location.
        val refreshCurrentLocationObserver = Observer<Boolean> { refresh ->
            if (refresh) {
                activityClickAndCollectBinding.svSearchBar.setText(resources.getString(R.string.cart_cc_my_position))
                val mapFragment = clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX)
                mapFragment.onRefreshCurrentLocation()
                val storesFragment = clickAndCollectTabsPagerAdapter.getItem(LIST_INDEX)
                storesFragment.onRefreshCurrentLocation()
            }
        }
        viewModel.refreshCurrentLocation.observe(this, refreshCurrentLocationObserver)

        val showSearchSuggestionsPanelObserver = Observer<Boolean> { show ->
            if (show) {
                animateLayoutToSearch()
            } else {
                animateLayoutToStill()
            }
        }
        viewModel.showSearchSuggestionsPanel.observe(this, showSearchSuggestionsPanelObserver)

        // Both tabs receive the new store id, or null when the view model clears the selection.
        // Index 0 is the same list page as LIST_INDEX.
        val notifySelectedStoreChangedObserver = Observer<LocalStore?> { store ->
            val mapFragment = clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX) as OnSelectedStoreChangedListener
            mapFragment.onSelectedStoreChanged(store?.id)
            val storeFragment = clickAndCollectTabsPagerAdapter.getItem(0) as OnSelectedStoreChangedListener
            storeFragment.onSelectedStoreChanged(store?.id)
        }
        viewModel.notifySelectedStoreChanged.observe(this, notifySelectedStoreChangedObserver)

        // Returns the chosen store's availability data to the caller under this extra key and
        // closes the screen. A null value still finishes with RESULT_OK and a null extra.
        val returnCurrentStoreStockInfoObserver = Observer<CDeliveryAvailabilityData?> { storeInfo ->
            val broadcastIntent = Intent()
            broadcastIntent.putExtra(
                "key:click_and_collect_store_info",
                storeInfo as Serializable?
            )
            setResult(Activity.RESULT_OK, broadcastIntent)
            finish()
        }
        viewModel.returnCurrentStoreStockInfo.observe(this, returnCurrentStoreStockInfoObserver)

        // Any non-null value ends the screen with RESULT_OK and an intent with no extras, so the
        // caller gets no store data on this path.
        viewModel.isClickAndCollectStoreShipmentSet.observe(this, Observer {
            if(it != null) {
                val broadcastIntent = Intent()
                setResult(Activity.RESULT_OK, broadcastIntent)
                finish()
            }
        })

        // Sets the one-shot flag before the check, so the next fused fix is passed on. If
        // permission or location is missing, the view model is told there is no user location
        // instead.
        viewModel.waitGps.observe(this, Observer {
            if(it) {
                updateLocationNeeded = true
                if(!checkPermissionAndLocation()) {
                    viewModel.onNoUserLocation()
                }
            }
        })

        viewModel.showWait.observe(this, Observer {
            showWaitFromFragments(it)
        })

        viewModel.searchText.observe(this, Observer {
            activityClickAndCollectBinding.svSearchBar.setText(it)
        })

        // Setting currentItem to a different page fires onPageSelected, which reports the page
        // back to the view model through setCurrentPage.
        viewModel.currentPage.observe(this, Observer {
            activityClickAndCollectBinding.storePager.currentItem = it
        })

        viewModel.enableValidateButton.observe(this, Observer {
            enableBottomButton(it)
        })

        // The emitted value is ignored: every emission opens the dialog.
        viewModel.showSaveAsFavoriteStoreDialog.observe(this, Observer {
            showSaveAsFavoriteStoreDialog()
        })

    }

    /**
     * The view model itself listens to the dialog, so it handles both confirming and cancelling
     * the save of the favorite store.
     */
    private fun showSaveAsFavoriteStoreDialog() {
        val customDialog = CustomDialog(this)
        customDialog.setOnCustomDialogListener(viewModel)
        customDialog.setCancelableWithMessage(resources.getString(R.string.storeLocator_add_selected_store_as_favorite_store_message_cancel))
        customDialog.showDialog(this, null, resources.getString(R.string.storeLocator_add_selected_store_as_favorite_store_message), resources.getString(R.string.storeLocator_add_selected_store_as_favorite_store_message_confirm))
    }

    private fun showSearchMessage(show:Boolean) {
        clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX).showSearchMessage(show)
        clickAndCollectTabsPagerAdapter.getItem(LIST_INDEX).showSearchMessage(show)
    }

    /**
     * Both fragments always receive the same wait state, so the overlay matches whichever tab is
     * visible.
     */
    private fun showWaitFromFragments(showWait:Boolean) {
        clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX).showWaitBlack(
            showWait
        )
        clickAndCollectTabsPagerAdapter.getItem(LIST_INDEX).showWaitBlack(
            showWait
        )
    }

    /**
     * Markers with no store are ignored.
     */
    override fun onMarkerClicked(store: LocalStore?) {
        if (store != null) {
            viewModel.onMarkerClicked(store)
        }
    }


    /**
     * Also called directly by the fused-location callback with its last location, so both paths
     * reach the view model the same way.
     */
    override fun onLocationChanged(location: Location) {
        viewModel.onClickAndCollectLocationChanged(location)
    }

    /**
     * The status and provider callbacks only log.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        Aoc2Log.d(tag, "onStatusChanged $provider  $status")
    }

    override fun onProviderEnabled(provider: String) {
        Aoc2Log.d(tag, "onProviderEnabled $provider")
    }

    override fun onProviderDisabled(provider: String) {
        Aoc2Log.d(tag, "onProviderDisabled $provider")
    }

    /**
     * Requests that the permission manager does not consume fall through to the base activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (!permissionManager.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Runs on any permission outcome. The arrays are ignored, and only the change is passed on to
     * trackLocationPermissionChanged.
     */
    override fun onPermissionResult(strings: Array<String>, ints: IntArray) {
        Aoc2Log.d(TAG, "Permission may have changed")
        trackLocationPermissionChanged(true)
    }

    /**
     * When location permission is refused, both tabs show their search message.
     */
    override fun onPermissionNotGranted() {
        clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX).showSearchMessage(true)
        clickAndCollectTabsPagerAdapter.getItem(LIST_INDEX).showSearchMessage(true)
    }

    /**
     * Every resume checks again, so coming back from system settings picks up a newly granted
     * permission or newly enabled location.
     */
    override fun onResume() {
        super.onResume()
        checkPermissionAndLocation()
    }

    /**
     * Stops fused updates while the activity is in the background. onResume restarts them through
     * checkPermissionAndLocation.
     */
    override fun onPause() {
        super.onPause()
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Returns true only when both permissions are granted and location is on, and in that case
     * updates start. If a permission is missing, it asks for it and returns false. If location is
     * off, it shows the settings dialog and returns false. Resetting the dialog guard first means
     * every call made while location is off shows the dialog.
     */
    private fun checkPermissionAndLocation():Boolean {
        settingsDialogAlreadyDisplayed = false
        return if (permissionManager.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            permissionManager.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            // Both tabs learn that permission is granted before the location-on check, even if
            // location then turns out to be off.
            clickAndCollectTabsPagerAdapter.getItem(MAP_INDEX).onPermissionChecked()
            clickAndCollectTabsPagerAdapter.getItem(LIST_INDEX).onPermissionChecked()

            if (isLocationDisabled()) {
                showLocationDisabledDialog()
                false
            } else {
                onLocationEnabled()
                true
            }
        } else {
            permissionManager.askForPermissionsIfNotGranted()
            false
        }
    }

    override fun onMoreClicked() {
        viewModel.onMoreClicked()
    }

    override fun onMarkerClosed() {
        viewModel.onMarkerClosed()
    }

    override fun isLaunchedFromCheckout(): Boolean {
        return isLaunchedFromCheckout
    }

    override fun getCurrentSelectedStoreId(): String? {
        return currentSelectedStoreId
    }

    /**
     * Takes the dialog title, message and button from the permission manager for that permission.
     * With settingAction unset, confirming opens app settings.
     */
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this)
        customDialog.showDialog(
            activity, permissionManager.getOpenSettingsDialogTitleString(
                permission
            ), permissionManager.getOpenSettingsDialogMessageString(
                permission
            ), permissionManager.getOpenSettingsDialogButtonString(
                permission
            )
        )
    }

    /**
     * Shared by the location-disabled dialog and the go-to-settings dialog. A pending settings
     * action opens its screen once and is then cleared. Otherwise the permission manager opens app
     * settings.
     */
    override fun onCustomDialogActionButtonClicked() {
        if(settingAction != null) {
            startActivity(Intent(settingAction))
            settingAction = null
        } else {
            permissionManager.goToAppSettings()
        }
    }

    override fun onCustomDialogCanceled() {
        // Both tabs show the search message only if location is still off or permission is still
        // missing. Clearing the guard lets the next check prompt again.
        showSearchMessage(isLocationDisabled() || !isLocationPermissionGranted())
        settingsDialogAlreadyDisplayed = false
    }

    override fun onStoreClicked(store: LocalStore) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        viewModel.setCurrentPage(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Back navigation is handed to the view model along with the activity. The default back
     * handling is not called here.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed(this)
    }

    private fun initViewPager() {
        // params holds JSON. A storeType of store_map opens the map tab, while a null params
        // value, a missing key or any other value opens the list. Example:
        // {"storeType":"store_map"} gives page 1, and {} gives page 0.
        val paramsObject = if (params != null) JsonParser().parse(params).asJsonObject else null
        val storeType =
            if (paramsObject != null && paramsObject.get("storeType") != null) paramsObject.get("storeType").asString else ""

        val position = if (storeType == "store_map") MAP_INDEX else LIST_INDEX

        //pager adapter
        clickAndCollectTabsPagerAdapter =
            ClickAndCollectTabsPagerAdapter(
                this,
                supportFragmentManager,
                1
            )
        activityClickAndCollectBinding.storePager.adapter = clickAndCollectTabsPagerAdapter
        activityClickAndCollectBinding.storePager.currentItem = position
        activityClickAndCollectBinding.storePager.offscreenPageLimit = 2 // Make sure we always have the fragment stacked
        activityClickAndCollectBinding.tabLayout.setupWithViewPager(
            activityClickAndCollectBinding.storePager
        )
        // Added after currentItem is set, so the starting position is not reported through
        // onPageSelected. The view model is fetched only after this method returns.
        activityClickAndCollectBinding.storePager.addOnPageChangeListener(this)
    }

    /**
     * Applies the searching layout's constraint set to the content with a 200 ms decelerating
     * ChangeBounds. beginDelayedTransition must run before applyTo so that the bound changes are
     * animated.
     */
    private fun animateLayoutToSearch() {
        val constraintSetId: Int = R.layout.activity_store_searching
        val constraintLayout: ConstraintLayout =
            this.findViewById(R.id.cl_click_and_collect_activity_content)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this, constraintSetId)
        val changeBounds = ChangeBounds()
        changeBounds.interpolator = DecelerateInterpolator()
        changeBounds.duration = ANIMATION_DURATION.toLong()

        TransitionManager.beginDelayedTransition(constraintLayout, changeBounds)
        constraintSet.applyTo(constraintLayout)

    }

    /**
     * Applies the same transition back to the still layout, then hides the keyboard and removes
     * focus from the search bar.
     */
    private fun animateLayoutToStill() {
        val constraintSetId: Int = R.layout.activity_store
        val constraintLayout: ConstraintLayout =
            this.findViewById(R.id.cl_click_and_collect_activity_content)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this, constraintSetId)
        val changeBounds = ChangeBounds()
        changeBounds.interpolator = DecelerateInterpolator()
        changeBounds.duration = ANIMATION_DURATION.toLong()

        TransitionManager.beginDelayedTransition(constraintLayout, changeBounds)
        constraintSet.applyTo(constraintLayout)

        showKeyboard(false)
        activityClickAndCollectBinding.svSearchBar.focus(false)
    }

    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        // Without a bundle, or without the key, the flag keeps its default of true.
        savedInstanceState ?: return

        // Update the value of requestingLocationUpdates from the Bundle.
        if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
            requestingLocationUpdates = savedInstanceState.getBoolean(
                REQUESTING_LOCATION_UPDATES_KEY
            )
        }
    }

    /**
     * The view model is told the permission was checked whether or not updates were started.
     */
    private fun onLocationEnabled() {
        if (requestingLocationUpdates) {
            getLocationUpdates()
        }
        viewModel.onPermissionChecked()
    }

    /**
     * The map and the list both report readiness through the same view model hook.
     */
    override fun onMapReady() {
        viewModel.onMapOrListViewReady()
    }

    override fun onListReady() {
        viewModel.onMapOrListViewReady()
    }

    private fun getLocationUpdates() {
        // Each call removes the previous callback before building a new client and callback, so
        // only one registration is active at a time.
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Fixes that arrive while the flag is down are dropped. A result with no last
                // location still clears the flag, so one waitGps request uses up at most one
                // callback.
                if(updateLocationNeeded) {
                    locationResult.lastLocation?.let {
                        onLocationChanged(it)
                    }
                    updateLocationNeeded = false
                }
            }
        }
        // Asks for high-accuracy fixes with a preferred interval of 60000 ms and a fastest
        // interval of 1000 ms.
        locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = UPDATE_INTERVAL
            fastestInterval = FASTEST_INTERVAL
        }
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(this)
        client.checkLocationSettings(builder.build())
        // The callback runs on the main looper, so it can change activity state and call the view
        // model directly.
        fusedLocationProviderClient?.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    private fun showLocationDisabledDialog() {
        // Texts come from the remote wording config and fall back to empty strings when the config
        // or a value is null.
        if (!settingsDialogAlreadyDisplayed) {
            settingsDialogAlreadyDisplayed = true
            val preferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
            val customDialog = CustomDialog(this)
            customDialog.setOnCustomDialogListener(this)
            customDialog.showDialog(
                this,
                null,
                preferences.wordingConfig?.getValue("modal-permission-localisation-text") ?: "",
                preferences.wordingConfig?.getValue("modal-permission-localisation-cta") ?: ""
            )
            // Set after the dialog is shown, so that confirming it opens the location source
            // settings.
            settingAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        }
    }

    /**
     * Passes the row index to the view model unchanged.
     */
    override fun onStoreOpenningHoursConsulted(index: Int) {
        viewModel.setStoresOpeningHoursConsultationStatus(index)
    }

}
