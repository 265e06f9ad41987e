/*
 * Lets the user pick a collection point from a two-tab pager, using a search bar with place
 * suggestions and the device location. onCreate builds the binding, LiveData observers, permission
 * manager, pager and search views, then hands a Places client and the raw params to the view
 * model, which drives the UI through the observers. On each resume, the location permissions and
 * location service are checked, and fused location updates are then started or a dialog is shown.
 * onPause and activityFinishing remove the stored callback. One dialog listener serves both the
 * location-disabled dialog and the app-settings dialog, and settingAction tells them apart.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionManager.OnGoToSettingsListener
import com.capgemini.permissionmanager.PermissionManager.OnPermissionListener
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.JsonParser
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.databinding.ActivityCollectionPointBinding
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog.OnCustomDialogListener
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.custom.viewpager.CustomViewPager
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.GoogleMapUtils
import fr.valnodor.aoc2.utils.StringUtils
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Acts as listener for the permission manager, the custom dialogs, location and the tab fragments;
 * the fragments reach the shared CollectionPointViewModelImpl through getCollectionPointViewModel.
 */
class CollectionPointActivity : BaseBottomButtonActivity<CollectionPointActivityViewModelImpl>(),
    OnPermissionListener, OnGoToSettingsListener, OnCustomDialogListener, LocationListener,
    CollectionPointFragmentListener {

    //<editor-fold desc="Variable">
    private lateinit var activityCollectionPointBinding: ActivityCollectionPointBinding
    /**
     * Assigned in initViewPager during onCreate. Observers are registered earlier, but LiveData
     * only delivers once the activity is started, so the adapter is set by then. Tabs are always
     * addressed as getItem(1) then getItem(0).
     */
    private lateinit var collectionPointTabsPagerAdapter: CollectionPointTabsPagerAdapter
    private lateinit var placesSuggestionAdapter: PlacesSuggestionAdapter
    /**
     * Defaults to true and survives recreation through onSaveInstanceState and
     * updateValuesFromBundle; onLocationEnabled starts updates only while it is true.
     */
    private var requestingLocationUpdates = true
    /**
     * One-shot flag: set when a fresh fix is wanted, and the location callback forwards only the
     * first result after it is set, then clears it. Other periodic results are dropped.
     */
    private var updateLocationNeeded = false
    /**
     * Null until getLocationUpdates first runs, so the removal calls and getLastLocation do
     * nothing before that.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    /**
     * Non-null only after the location-disabled dialog was shown. The dialog action then opens
     * that settings screen and resets it, so a later click falls through to app settings.
     */
    private var settingAction: String? = null
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Use DataBinding to inflate the view
        activityCollectionPointBinding = ActivityCollectionPointBinding.inflate(layoutInflater)
        setContentView(activityCollectionPointBinding.root)

        // Bind the button
        bottomBtn = activityCollectionPointBinding.inBottomButton.btBottom

        // Must be set before setObservers, the binding assignment and initSearchViews, which all
        // read viewModel.
        viewModel = ViewModelCompat.getViewModel(this, CollectionPointActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityCollectionPointBinding.viewModel = viewModel

        setToolbarTitleKey(R.string.header_pages_cart_pp_title)
        toolbarShowEndIcon(false)

        setBottomButtonText(R.string.pickup_point_submit)
        // Disable bottom button on start
        enableBottomButton(false)

        // Setup view
        setObservers()
        // Must run in onCreate because onResume and onRequestPermissionsResult use
        // permissionManager.
        initPermissionManager()

        // View pager
        initViewPager(params)

        // Search views
        initSearchViews()

        // Update values using data stored in Bundle
        updateValuesFromBundle(savedInstanceState)

        // Setup vms
        viewModel.onViewReady(this, initPlacesClient(), params)
    }

    /**
     * Setup LiveData observers
     */
    override fun setObservers() {
        super.setObservers()

        // Fans the wait state out to both tabs through showWait.
        viewModel.showWait.observe(this) {
            showWait(it)
        }

        viewModel.predictionList.observe(this) {
            populateSearchPredictionsView(it)
        }

        // True swaps the root constraints to the searching layout; false restores the normal
        // layout, hides the keyboard and unfocuses the search bar.
        viewModel.showSearchSuggestionsPanel.observe(this) { isFocused ->
            if (isFocused) {
                animateLayoutToSearch()
            } else {
                animateLayoutToStill()
            }
        }

        viewModel.selectedAddress.observe(this) {
            findViewById<SearchBarView>(R.id.sv_search_bar).setText(it)
        }

        viewModel.hideEndButton.observe(this) { isGeolocDisabled ->
            findViewById<SearchBarView>(R.id.sv_search_bar).hideEndImage(isGeolocDisabled)
        }

        // Lets the view model switch tabs: index 0 or 1, as set up in initViewPager.
        viewModel.currentPage.observe(this) {
            findViewById<CustomViewPager>(R.id.collection_point_pager).currentItem = it
        }

        // The emitted value is ignored; each emission triggers one read of the last known
        // location.
        viewModel.getLocation.observe(this) { getLastLocation() }

        viewModel.enableValidateButton.observe(this) {
            enableBottomButton(it)
        }

        // Keeps the selection highlight in sync on both tabs when the view model changes it.
        viewModel.notifySelectedCollectionPointChanged.observe(this) {
            with(collectionPointTabsPagerAdapter) {
                getItem(1).onSelectedCollectionPointChanged(it)
                getItem(0).onSelectedCollectionPointChanged(it)
            }
        }

        // Only true ends the screen, with RESULT_OK and an empty intent; false is ignored.
        viewModel.observableOnUpdateShippingAddressSuccess.observe(this) {
            if (it) {
                val returnIntent = Intent()
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }


    /**
     * Both readiness callbacks funnel into the same view model method, so it sees the map and list
     * becoming ready alike.
     */
    public override fun onMapViewReady() {
        viewModel.onMapOrListViewReady()
    }

    public override fun onListReady() {
        viewModel.onMapOrListViewReady()
    }

    override fun getCollectionPointViewModel(): CollectionPointViewModelImpl {
        return viewModel.getCollectionPointViewModel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A true return means the permission manager consumed the result; only unhandled requests
        // reach the default handling.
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
     * Also called from the fused location callback and getLastLocation, so every location source
     * ends up in the view model.
     */
    override fun onLocationChanged(location: Location) {
        viewModel.onCurrentLocationReceived(location)
    }

    /**
     * The arrays are not inspected; any permission result is reported as a change through
     * trackLocationPermissionChanged.
     */
    override fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        Aoc2Log.d(tag, "Permission may have changed")

        trackLocationPermissionChanged(true)
    }

    /**
     * When location permission is refused, both tabs switch to the search message.
     */
    override fun onPermissionNotGranted() {
        // Show the search message on both tabs
        with(collectionPointTabsPagerAdapter) {
            getItem(1).showSearchMessage(true)
            getItem(0).showSearchMessage(true)
        }
    }

    /**
     * No dialog appears while the location service is off. Otherwise the permission manager
     * supplies the texts for the given permission, and clicks come back through
     * onCustomDialogActionButtonClicked.
     */
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String?) {
        if (!isLocationDisabled()) {

            // Initialize dialog
            val dialog = CustomDialog(activity)
            dialog.setOnCustomDialogListener(this)

            if (activity != null) {
                // Get dialog parameters
                val title = permissionManager.getOpenSettingsDialogTitleString(permission)
                val message = permissionManager.getOpenSettingsDialogMessageString(permission)
                val button = permissionManager.getOpenSettingsDialogButtonString(permission)

                dialog.showDialog(
                    activity, title, message, button
                )
            }
        }
    }

    /**
     * Shared by both dialogs: a pending settingAction wins; without one, the app settings screen
     * opens.
     */
    override fun onCustomDialogActionButtonClicked() {
        // If GPS disabled go to settings
        if (settingAction != null) {

            val intent = Intent(settingAction)
            startActivity(intent)

            settingAction = null

            // Else go to app settings
        } else {
            permissionManager.goToAppSettings()
        }
    }

    /**
     * Cancelling either dialog stops the spinner and shows the error message on both tabs.
     */
    override fun onCustomDialogCanceled() {
        showWait(false)
        showOopsMessage(true)
    }

    /**
     * Runs on every resume, so returning from a settings screen re-checks everything. Both coarse
     * and fine location must be granted before location work starts.
     */
    public override fun onResume() {
        super.onResume()

        if (permissionManager.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            && permissionManager.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {

            // Check if location service is enabled
            if (isLocationDisabled()) {
                showLocationDisabledDialog()
            } else {
                onLocationEnabled()
            }

        } else {
            // Ask for permissions
            permissionManager.askForPermissionsIfNotGranted()
        }

        // onPermissionChecked works even if user didn't grant permission
        with(collectionPointTabsPagerAdapter) {
            getItem(1).onPermissionChecked()
            getItem(0).onPermissionChecked()
        }
    }

    override fun activityFinishing() {
        super.activityFinishing()

        // Stop location updates when Activity is no longer active
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Starts location updates first, so the client exists before the view model learns that
     * permissions were checked.
     */
    private fun onLocationEnabled() {
        if (requestingLocationUpdates) {
            getLocationUpdates()
            viewModel.onPermissionChecked()
        }
    }

    /**
     * Wording comes from the shared preferences wording config; a missing config or key yields an
     * empty string for that text.
     */
    private fun showLocationDisabledDialog() {
        val sharedPreferences =
            KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

            val dialog = CustomDialog(this)
            dialog.setOnCustomDialogListener(this)
            dialog.showDialog(
                this,
                sharedPreferences.wordingConfig?.getValue("cart-cc-error-localisation-title")
                    ?: "",
                sharedPreferences.wordingConfig?.getValue("cart-cc-error-localisation-text") ?: "",
                sharedPreferences.wordingConfig?.getValue("cart-cc-error-localisation-cta") ?: ""
            )

        // Set right after showing, before any click can arrive, so the action button opens the
        // location source settings.
        settingAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS
    }

    /**
     * Updates are removed on every pause; onResume registers a new client and callback through
     * getLocationUpdates.
     */
    override fun onPause() {
        super.onPause()

        // Stop location updates when Activity is no longer active
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Stored before calling super so the flag is part of the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, requestingLocationUpdates)
        super.onSaveInstanceState(outState)
    }

    /**
     * The view model is told first, then both tabs highlight the clicked point by its id.
     */
    override fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint) {
        viewModel.onCollectionPointItemClicked(collectionPoint)

        with(collectionPointTabsPagerAdapter) {
            getItem(1).onSelectedCollectionPointChanged(collectionPoint.id)
            getItem(0).onSelectedCollectionPointChanged(collectionPoint.id)
        }
    }

    override fun onMarkerClosed() {
        viewModel.onMarkerClosed()
    }
    //</editor-fold>

    //<editor-fold desc="Internal">
    private fun animateLayoutToSearch() {
        // Clones the constraints of the searching layout file and applies them to the live root.
        // beginDelayedTransition must come before applyTo so the change animates as a 200 ms
        // decelerating ChangeBounds.
        val layout = findViewById<View>(R.id.cl_collection_point_activity_content) as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(this, R.layout.activity_collection_point_searching)
        val autoTransition = ChangeBounds()
        autoTransition.interpolator = DecelerateInterpolator()
        autoTransition.duration = ANIMATION_DURATION.toLong()
        TransitionManager.beginDelayedTransition(
            layout as ViewGroup,
            autoTransition
        )
        constraintSet.applyTo(layout)
    }

    /**
     * Reverse of animateLayoutToSearch, using the normal layout's constraints; it also closes the
     * keyboard and clears search bar focus.
     */
    private fun animateLayoutToStill() {
        val layout = findViewById<View>(R.id.cl_collection_point_activity_content) as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(this, R.layout.activity_collection_point)
        val autoTransition = ChangeBounds()
        autoTransition.interpolator = DecelerateInterpolator()
        autoTransition.duration = ANIMATION_DURATION.toLong()
        TransitionManager.beginDelayedTransition(
            layout as ViewGroup,
            autoTransition
        )
        constraintSet.applyTo(layout)

        showKeyboard(false)
        findViewById<SearchBarView>(R.id.sv_search_bar).focus(false)
    }

    /**
     * Fill the suggestions RecyclerView with the predictions list
     *
     * @param predictions
     */
    private fun populateSearchPredictionsView(predictions: List<String>) {
        // Replaces the whole list and refreshes every row.
        placesSuggestionAdapter.setItems(predictions)
        placesSuggestionAdapter.notifyDataSetChanged()
    }

    /**
     * The lint permission check is suppressed. From onResume this is reached only after both
     * location permissions are granted.
     */
    @SuppressLint("MissingPermission")
    private fun getLocationUpdates() {
        // A new client and callback are created on every call; onPause and activityFinishing
        // remove only the callback stored last, so any earlier callback is removed first.
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Fires on the main looper. When updateLocationNeeded is false, the result is dropped.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (updateLocationNeeded) {
                    locationResult.lastLocation?.let {
                        onLocationChanged(it)
                    }
                    updateLocationNeeded = false
                }
            }
        }

        // High accuracy, a 60 000 ms interval and a 1 000 ms fastest interval; the same request is
        // also sent to the settings client.
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = UPDATE_INTERVAL
        locationRequest.fastestInterval = FASTEST_INTERVAL

        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(this)
        settingsClient.checkLocationSettings(locationSettingsRequest)

        // Delivery on the main looper keeps the flag and view model calls on the UI thread.
        fusedLocationProviderClient?.requestLocationUpdates(
            locationRequest,
            locationCallback, Looper.getMainLooper()
        )
    }

    /**
     * With the location service off, the flag is armed and the dialog shown, so the first fix
     * after updates resume is forwarded.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        if (isLocationDisabled()) {
            updateLocationNeeded = true
            showLocationDisabledDialog()
        } else {

            // A cached fix is forwarded at once. Null means none is cached, so the one-shot flag
            // is armed and fresh updates start, and the first callback result is forwarded.
            fusedLocationProviderClient?.lastLocation?.addOnSuccessListener { location: Location? ->

                if (location != null) {
                    onLocationChanged(location)

                } else {
                    updateLocationNeeded = true
                    getLocationUpdates()
                }
            }
                ?.addOnFailureListener { exception ->
                    Aoc2Log.e(tag, exception.message)
                    // On failure the spinner stops and both tabs show the error message.
                    showWait(false)
                    showOopsMessage(true)
                }
        }
    }

    /**
     * Same message state on both tabs.
     */
    private fun showOopsMessage(show: Boolean) {
        with(collectionPointTabsPagerAdapter) {
            getItem(1).showOopsMessage(show)
            getItem(0).showOopsMessage(show)
        }
    }

    /**
     * Both tabs show or hide their dark wait overlay together.
     */
    private fun showWait(show: Boolean) {
        with(collectionPointTabsPagerAdapter) {
            getItem(1).showWaitBlack(show)
            getItem(0).showWaitBlack(show)
        }
    }

    /**
     * Returns null when no key is filled in, so the view model must accept a missing client.
     * Places is initialized only once; later calls just create a client.
     */
    private fun initPlacesClient(): PlacesClient? {
        val googleMapKey = GoogleMapUtils.getGoogleMapKey()
        if (!StringUtils.isFilled(googleMapKey)) {
            Aoc2Log.e(tag, "No key")
            return null
        }

        // Init Android Places API client
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(applicationContext, googleMapKey)
        }
        return Places.createClient(this)
    }

    /**
     * The view model handles both search bar events and suggestion clicks; the adapter starts with
     * null as its first argument and gets items in populateSearchPredictionsView.
     */
    private fun initSearchViews() {
        // Setup search views
        findViewById<SearchBarView>(R.id.sv_search_bar).setSearchBarListener(viewModel)

        // Setup suggestions views
        placesSuggestionAdapter =
            PlacesSuggestionAdapter(null, viewModel)
        activityCollectionPointBinding.rvPlacesSuggestions.adapter = placesSuggestionAdapter
        activityCollectionPointBinding.rvPlacesSuggestions.layoutManager =
            LinearLayoutManager(this)
    }

    /**
     * Reads storeType from the params JSON. For example, {"storeType":"store_map"} opens tab 1,
     * while any other value or a missing key opens tab 0.
     */
    private fun initViewPager(params: String?) {
        val jsonParams = JsonParser().parse(params).asJsonObject
        val storeType = jsonParams?.get(STORE_TYPE)?.asString
        val currentIndex = if (storeType == "store_map") 1 else 0

        collectionPointTabsPagerAdapter =
            CollectionPointTabsPagerAdapter(this, supportFragmentManager, 1).apply {
                activityCollectionPointBinding.collectionPointPager.adapter = this
                activityCollectionPointBinding.collectionPointPager.currentItem = currentIndex
            }

        // Give the TabLayout the ViewPager
        activityCollectionPointBinding.tabCollectionPointLayout.setupWithViewPager(
            findViewById<CustomViewPager>(R.id.collection_point_pager)
        )
    }

    /**
     * Both location permissions are optional with a go-to-settings fallback and share the same
     * explanation text.
     */
    private fun initPermissionManager() {
        val permLocationCoarse = PermissionDesc(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
            R.string.cart_cc_error_localisation_text
        )
        val permLocationFine = PermissionDesc(
            Manifest.permission.ACCESS_FINE_LOCATION,
            PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
            R.string.cart_cc_error_localisation_text
        )
        val builder =
            PermissionManager.Builder(this).apply {
                addPermissions(permLocationCoarse, permLocationFine)
                setOnPermissionListener(this@CollectionPointActivity)
                setOnGoToSettingsListener(this@CollectionPointActivity)
                setOpenSettingsButton(R.string.modal_permission_localisation_cta)
                setOpenSettingsMessage(R.string.cart_cc_error_localisation_text)
                setOpenSettingsTitle(R.string.modal_permission_localisation_title)
            }
        // Assigns the permissionManager used by onResume, the dialogs and
        // onRequestPermissionsResult.
        permissionManager = builder.build()
    }


    /**
     * A null bundle means a fresh start, and a missing key keeps the default true.
     */
    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }

        if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
            requestingLocationUpdates =
                savedInstanceState.getBoolean(REQUESTING_LOCATION_UPDATES_KEY)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Companion">
    companion object {
        const val COLLECTION_POINT_ID = "pickup_point"
        const val STORE_TYPE = "storeType"
        private const val REQUESTING_LOCATION_UPDATES_KEY = "key:requesting_location_updates"
        /**
         * 60 * 1000 = 60 000 ms between regular location updates.
         */
        private const val UPDATE_INTERVAL = (60 * 1000).toLong()
        private const val FASTEST_INTERVAL: Long = 1000 /* 1 sec */
        /**
         * In milliseconds; converted with toLong for both layout transitions.
         */
        const val ANIMATION_DURATION = 200
    }
    //</editor-fold>
}
