/*
 * Lets the user pick an address on a map and hands it back to the calling activity as a result.
 * onCreate binds the layout, connects the view model to the search bar and the suggestion list,
 * and registers LiveData observers. Only when a map key is available does it start the Places SDK,
 * find the map fragment, call onViewReady and ask for location permissions. The observers pass
 * view model events to the map fragment, the suggestion adapter and the layout animations. When
 * selectedAddress emits, the address goes into the "addressMap" extra, the result is set to
 * RESULT_OK and the activity finishes.
 */
package fr.valnodor.aoc2.ui.addressmap

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityAdressMapBinding
import fr.valnodor.aoc2.ui.addressmap.map.AddressMapFragment
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreActions
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.GoogleMapUtils
import org.koin.android.compat.ViewModelCompat

class AddressMapActivity: BaseBottomButtonActivity<AddressMapActivityViewModelImpl>(),
    PermissionManager.OnPermissionListener,
    PermissionManager.OnGoToSettingsListener,
    CustomDialog.OnCustomDialogListener,
    AddressMapFragment.OnAddressMapFragmentListener, BaseStoreActions {

    private lateinit var activityAdressMapBinding: ActivityAdressMapBinding

    private var placesSuggestionAdapter: PlacesSuggestionAdapter? = null

    private lateinit var locationManager: LocationManager

    /**
     * Stays null until it is looked up in onCreate, and stays null for good when no map key
     * exists, so every use goes through a safe call.
     */
    private var addressMapFragment: AddressMapFragment? = null

    /**
     * Set only at the end of the map-key branch, so without a key both layout transitions run with
     * a zero duration.
     */
    private var animationDuration: Long = 0

    companion object {
        // Class constants
        private val TAG: String = "AddressMapActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityAdressMapBinding = ActivityAdressMapBinding.inflate(layoutInflater)
        setContentView(activityAdressMapBinding.root)

        // Assigned before setBottomButtonText and enableBottomButton are called further down in
        // onCreate.
        bottomBtn = activityAdressMapBinding.inBottomButton.btBottom

        toolbarShowEndIcon(false)

        viewModel = ViewModelCompat.getViewModel(this, AddressMapActivityViewModelImpl::class.java)
        bindCoordinator(viewModel as AddressMapActivityViewModelImpl)

        activityAdressMapBinding.viewModel = viewModel as AddressMapActivityViewModelImpl

        // Search bar input goes straight to the view model, which publishes the results as
        // predictionList and searchText.
        findViewById<SearchBarView>(R.id.sv_search_bar).setSearchBarListener(viewModel as AddressMapActivityViewModelImpl)

        // Initialization of the list of suggestions
        placesSuggestionAdapter = PlacesSuggestionAdapter(null, viewModel as AddressMapActivityViewModelImpl)

        // The adapter starts with a null item list, and predictionList fills it later.
        findViewById<RecyclerView>(R.id.rv_places_suggestions).adapter = placesSuggestionAdapter

        findViewById<RecyclerView>(R.id.rv_places_suggestions).layoutManager = LinearLayoutManager(this)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Observers are registered before the fragment lookup, so an early emission reaches no
        // fragment because of the safe calls.
        setObservers()

        setToolbarTitleKey(R.string.header_Pages_User_Address_On_Map_Title)
        setBottomButtonText(R.string.cart_cc_submit)
        // The submit button stays disabled until the fragment reports a marker through
        // onMarkedAdded.
        enableBottomButton(false)

        val googleMapKey = GoogleMapUtils.getGoogleMapKey()
        // With an empty key the code only logs, then skips Places setup, the fragment lookup,
        // onViewReady and the permission request.
        if (googleMapKey.isEmpty()) {
            Aoc2Log.e(TAG, "No key")
        } else {

            // Initialization of the places SDK
            if (!Places.isInitialized()) {
                // Places initialization is process-wide, and the isInitialized guard stops a
                // recreated activity from initializing it again.
                Places.initializeWithNewPlacesApiEnabled(applicationContext, googleMapKey)
            }

            // Creation of a new places client instance
            val placesClient: PlacesClient = Places.createClient(this)

            // The non-null cast throws if the layout has no AddressMapFragment under this id.
            addressMapFragment = supportFragmentManager.findFragmentById(R.id.address_map_fragment) as AddressMapFragment
            (viewModel as AddressMapActivityViewModelImpl).onViewReady(this, placesClient, params)

            initPermissionManager()

            if (!isLocationPermissionGranted()) {
                // Permissions are requested only when the location check fails, so a user who has
                // already granted them sees no prompt.
                permissionManager.askForPermissionsIfNotGranted()
            }

            animationDuration = resources.getInteger(R.integer.animation_duration_medium).toLong()
        }
    }

    // --------------------------------------------------------------------------------------------
    // Overrides of BaseActivity
    // --------------------------------------------------------------------------------------------

    override fun setObservers() {
        super.setObservers()

        (viewModel as AddressMapActivityViewModelImpl).currentMarker.observe(this, Observer {
            // Only a true value starts the address lookup, using the fragment's selected marker
            // position, which is null if there is no fragment.
            if (it) {
                (viewModel as AddressMapActivityViewModelImpl).loadAddress(addressMapFragment?.getSelectedMarkerPosition())
            }
        })

        (viewModel as AddressMapActivityViewModelImpl).selectedAddress.observe(this, Observer {
            // The chosen address goes back as the "addressMap" extra, and finish closes the screen
            // right away.
            val resultIntent = Intent()
            resultIntent.putExtra("addressMap", it)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        })

        (viewModel as AddressMapActivityViewModelImpl).predictionList.observe(this, Observer {
            // A null list is ignored, and otherwise the adapter's whole list is replaced and
            // redrawn.
            it?.let {
                placesSuggestionAdapter?.apply {
                    setItems(it)
                    notifyDataSetChanged()
                }
            }
        })

        (viewModel as AddressMapActivityViewModelImpl).selectedLocation.observe(this, Observer {
            it?.let {
                addressMapFragment?.addMarkerToMap(it)
            }
        })

        (viewModel as AddressMapActivityViewModelImpl).refreshCurrentLocation.observe(this, Observer {
            if (it) {
                addressMapFragment?.getCurrentLocation()
                // When location permission is missing, the search bar is still given the "my
                // position" label text.
                if (!isLocationPermissionGranted()) {
                    findViewById<SearchBarView>(R.id.sv_search_bar).setText(resources.getString(R.string.cart_cc_my_position))
                }
            }
        })

        (viewModel as AddressMapActivityViewModelImpl).showSearchSuggestionsPanel.observe(this, Observer {
            // True switches to the search constraint set, and false goes back to the still map
            // layout.
            if (it) animateLayoutToSearch() else animateLayoutToStill()
        })

        (viewModel as AddressMapActivityViewModelImpl).searchText.observe(this, Observer {
            findViewById<SearchBarView>(R.id.sv_search_bar).setText(it)
        })
    }

    override fun onBackPressed() {
        // Back is handed to the view model instead of super, so the activity does not finish on
        // its own here.
        viewModel.onBackPressed()
    }

    /**
     * Left empty, so a refusal leads to no action on this screen.
     */
    override fun onPermissionNotGranted() { }

    private fun initPermissionManager() {
        // Both coarse and fine location are optional with a go-to-settings fallback, and they
        // share the same explanation string.
        val locationPermission = PermissionDesc(Manifest.permission.ACCESS_COARSE_LOCATION, PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS, R.string.cart_cc_error_localisation_text)
        val locationFinePermission = PermissionDesc(Manifest.permission.ACCESS_FINE_LOCATION, PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS, R.string.cart_cc_error_localisation_text)

        permissionManager =
            PermissionManager.Builder(this)
                .addPermissions(locationPermission, locationFinePermission)
                .setOnPermissionListener(this)
                .setOnGoToSettingsListener(this)
                .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
                .setOpenSettingsMessage(R.string.cart_cc_error_localisation_text)
                .setOpenSettingsTitle(R.string.modal_permission_localisation_title)
                .build()
    }

    override fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        Aoc2Log.d(TAG, "Permission may have changed")
        // The grant results are not read, so a change is reported whatever the user chose.
        trackLocationPermissionChanged(true)
    }

    override fun showGoToAppSettingsPopIn(
        activity: Activity,
        permission: String?
    ) {
        // The dialog's title, message and button text come from the permission manager for the
        // given permission, and its action button leads to onCustomDialogActionButtonClicked.
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this)

        val settingsTitle =
            permissionManager.getOpenSettingsDialogTitleString(permission)
        val settingsMessage: String =
            permissionManager.getOpenSettingsDialogMessageString(permission)
        val settingsAction: String = permissionManager
            .getOpenSettingsDialogButtonString(permission)
        customDialog.showDialog(
            activity,
            settingsTitle,
            settingsMessage,
            settingsAction
        )
    }

    // --------------------------------------------------------------------------------------------
    // Overrides of interface BaseStoreActions
    // --------------------------------------------------------------------------------------------

    override fun getCurrentSelectedStoreId(): String? {
        // This screen has no store context, so there is no selected store id.
        return null
    }

    override fun isLaunchedFromCheckout(): Boolean {
        // Fixed to false, because this screen never reports being launched from checkout.
        return false
    }

    // --------------------------------------------------------------------------------------------
    // Overrides of interface CustomDialog.OnCustomDialogListener
    // --------------------------------------------------------------------------------------------


    override fun onCustomDialogCanceled() {
    }

    override fun onCustomDialogActionButtonClicked() {
        // Opens the app settings, and coming back from them triggers onResume.
        permissionManager.goToAppSettings()
    }

    override fun onResume() {
        super.onResume()
        // The fragment re-checks permission on every resume, which covers a return from the
        // settings screen.
        addressMapFragment?.onPermissionChecked()
    }

    private fun animateLayoutToSearch() {
        val layout = findViewById<ConstraintLayout>(R.id.cl_address_map_activity_content)
        val set = ConstraintSet()
        // The constraints of another layout resource are cloned and matched to this layout's views
        // by id.
        set.clone(this, R.layout.activity_store_searching)
        val transition = ChangeBounds()
        transition.duration = animationDuration
        // The transition has to start before applyTo so that ChangeBounds animates the constraint
        // change.
        TransitionManager.beginDelayedTransition(layout, transition)
        set.applyTo(layout)
    }

    private fun animateLayoutToStill() {
        val layout = findViewById<ConstraintLayout>(R.id.cl_address_map_activity_content)
        val set = ConstraintSet()
        set.clone(this, R.layout.activity_adress_map)
        val transition = ChangeBounds()
        transition.duration = animationDuration
        TransitionManager.beginDelayedTransition(layout, transition)
        set.applyTo(layout)
        // Leaving search mode also hides the keyboard and clears the search bar's focus.
        showKeyboard(false)
        findViewById<SearchBarView>(R.id.sv_search_bar).focus(false)
    }

    // --------------------------------------------------------------------------------------------
    // Overrides of interface OnAddressMapFragmentListener
    // --------------------------------------------------------------------------------------------

    override fun onMarkedAdded() {
        // A placed marker is the only thing that enables the submit button.
        enableBottomButton(true)
    }

}
