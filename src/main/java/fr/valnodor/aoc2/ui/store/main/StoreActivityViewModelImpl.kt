/*
 * Runs the store locator screen: it turns search bar events into address suggestions, geocodes the
 * chosen address and asks the stores repository for the stores around it, or refreshes stores
 * around the device position. Suggestions come from the repository's Woosmap locality search when
 * that preference is active, and from the Places client otherwise; either way they land in
 * predictionList behind the current-position label. Selecting or submitting an address calls
 * loadLocationFromApi, whose result arrives in onGetLocationFromApi and then feeds loadStores. The
 * pageIndex, isCurrentLocation and displayLoadedStoresList fields are shared across these
 * callbacks and decide paging, back behaviour and what the repository is told. onViewReady has to
 * run before any suggestion request, because it sets the Places client and the weak context that
 * the suggestion callbacks read.
 */
package fr.valnodor.aoc2.ui.store.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.woosmap.locality.Localities
import fr.valnodor.aoc2.ui.base.Dialog
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.BaseAction
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.store.StoreCoordinatorImpl
import fr.valnodor.aoc2.ui.store.StoreLocatorChangeTab
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import fr.valnodor.aoc2.utils.tracking.treestructure.StoreServicesScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import java.lang.ref.WeakReference

/**
 * Acts as the listener for the search bar, the stores repository (stores, geocoding and locality
 * callbacks), store clicks and the suggestion adapter, so most of its entry points are callbacks
 * rather than direct calls.
 */
class StoreActivityViewModelImpl(application: Application, coordinator: StoreCoordinatorImpl, private val storesRepository: StoresRepository) :
    BaseBottomNavigationActivityViewModelImpl<StoreCoordinatorImpl>(application, coordinator),
    StoreActivityViewModel, SearchBarView.SearchBarListener, StoresRepository.StoresCallBack,
    StoresRepository.LocationCallback, StoresRepository.AutocompleteLocalityCallback, StoreListener, PlacesSuggestionAdapter.PlacesSuggestionListener {

    /**
     * Holds the suggestion labels. Every list this class sets puts the current-position label at
     * index 0 and real addresses from index 1, and both onSuggestionSelected and
     * onImeSearchButtonClicked rely on that layout.
     */
    var predictionList: MutableLiveData<List<String?>> = MutableLiveData()

    /**
     * Set to the address being searched, and set to null when the bar gains focus while the
     * current location is shown.
     */
    var searchText: MutableLiveData<String> = MutableLiveData()

    /**
     * Posted only by gotoDefaultPage and gotoSpecificPage; setCurrentPage changes pageIndex
     * without posting here.
     */
    var currentPage: MutableLiveData<Int> = MutableLiveData()

    var refreshCurrentLocation: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var showSearchSuggestionsPanel: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Set to true whenever a location or stores request starts; only onStoresAny and onLocationAny
     * set it back to false.
     */
    var showWaitInFragments: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Disabled on each keystroke and enabled again only when a suggestion list arrives or the
     * Woosmap locality search fails, so a Places failure leaves it disabled.
     */
    var handleSearchButton: MutableLiveData<SearchButtonState> = MutableLiveData()

    sealed class SearchButtonState {
        object DISABLE : SearchButtonState()
        object ENABLE : SearchButtonState()
    }

    /**
     * Set to true by onPermissionsChecked when the repository has no valid list for the last
     * position, and set to false when it has one.
     */
    var waitGps: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Attributes for paging
     */
    private var pageIndex: Int = START_PAGE_INDEX
    /**
     * Assigned only in onViewReady; the Places branch of onTextTimeout throws
     * UninitializedPropertyAccessException if it runs first.
     */
    private lateinit var placesClient: PlacesClient

    /**
     * Attributes for searching
     */
    private var isCurrentLocation: Boolean = true
    /**
     * Starts false and becomes true after the first current-location refresh or permission check;
     * its value is forwarded to updateCurrentLocation on each call.
     */
    var displayLoadedStoresList = false
    /**
     * Keeps refreshStores to one call per view model instance, even though onPermissionsChecked
     * can run many times.
     */
    private var isNotFirstTime: Boolean = false

    init {
        Aoc2Log.d(TAG, "in StoreActivityViewModelImpl")

        refreshCurrentLocation.value = false
    }

    /**
     * Seeds the suggestions with only the current-position label, so index 0 exists before any
     * search.
     */
    override fun onViewReady(context: Context, placesClient: PlacesClient) {
        this.placesClient = placesClient
        val predictions = mutableListOf<String?>()
        predictions.add(context.resources.getString(R.string.cart_cc_my_position))
        predictionList.value = predictions

        weakContext = WeakReference(context)
    }

    /**
     * Skips the repository call when the cached list for these coordinates is still valid, which
     * avoids reloading on every location update.
     */
    override fun updateLocation(context: Context, location: Location) {
        val latLng = LatLng(location.latitude, location.longitude)
        if (!storesRepository.isCurrentPositionStoresListValid(latLng)) {
            storesRepository.updateCurrentLocation(
                this, latLng, displayLoadedStoresList,
                context.getString(R.string.cart_cc_my_position)
            )
        }
    }

    /**
     * Passes a null position rather than coordinates. The flag is read as an argument before it is
     * set to true below, so the first call sends false and every later call sends true.
     */
    private fun refreshCurrentLocation(context: Context) {
        refreshCurrentLocation.value = true
        storesRepository.updateCurrentLocation(
            this, null, displayLoadedStoresList,
            context.resources.getString(R.string.cart_cc_my_position)
        )
        // We will have the stores list to display at the second call of this function (after the first gps one we toggle displayLoadedStoresList to true)
        displayLoadedStoresList = true
    }

    /**
     * Marks the list as displayable first, then uses the cached list for the last position if it
     * is valid, or raises the GPS wait and spinner while a fix is pending.
     */
    override fun onPermissionsChecked() {
        displayLoadedStoresList = true
        if (storesRepository.isLastPositionStoresListValid()) {
            waitGps.value = false
            // To call only one time the refresh stores
            if (!isNotFirstTime) {
                storesRepository.refreshStores(this)
                isNotFirstTime = true
            }
        } else {
            waitGps.value = true
            showWaitInFragments.value = true
        }
    }

    override fun trackFbaTreeStructureScreen(currentItem: Int) {
        trackFbaTreeStructureInfo(
            StoreServicesScreenData(
                TreeStructure.StoreServices,
                currentItem,
                null
            )
        )
    }

    /**
     * Handles back in priority order: it closes an open suggestions panel first, then returns from
     * a non-default tab to page 0, and only then falls back to the default back handling.
     */
    override fun onBackPressed(activity: Activity) {
        if (showSearchSuggestionsPanel.value == true) {
            showSearchSuggestionsPanel.value = false
        } else if (pageIndex != START_PAGE_INDEX) {
            gotoDefaultPage()
        } else {
            super.onBackPressed(activity)
        }
    }

    override fun onClickOnStartButton(view: SearchBarView) {
        Aoc2Log.d(TAG, "Click on start button")
    }

    /**
     * The end button always switches the search back to the device position and starts a refresh
     * with the spinner shown.
     */
    override fun onClickOnEndButton(view: SearchBarView) {
        Aoc2Log.d(TAG, "Click on end button")
        refreshCurrentLocation.value = true
        isCurrentLocation = true
        showWaitInFragments.value = true
        refreshCurrentLocation(view.context)
    }

    override fun onTextChanged(view: SearchBarView, text: String, isValid: Boolean) {
        // Action to perform on text change
        Aoc2Log.d(TAG, "Text: $text, valid=$isValid")
        handleSearchButton.value = SearchButtonState.DISABLE
    }

    /**
     * Only valid text triggers a lookup; for invalid text the button stays disabled and the
     * previous suggestions remain.
     */
    override fun onTextTimeout(view: SearchBarView, text: String, isValid: Boolean) {
        // Action to perform on text change after the defined delay elapsed
        Aoc2Log.d(TAG, "Text on timeout: $text, valid=$isValid")
        if (isValid) {
            if (aoc2SharedPreferences.isWoosmapActive()) {
                storesRepository.loadAutocompleteLocalitiesFromWoosmap(this@StoreActivityViewModelImpl, text)
            } else {
                // Create a new token for the autocomplete session and add it in the FindAutocompletePredictionsRequest request
                val token = AutocompleteSessionToken.newInstance()
                // Each timeout creates a new session token, so every query is a separate
                // autocomplete session, restricted to the configured app country.
                val request =
                    FindAutocompletePredictionsRequest.builder().setQuery(text).setCountries(LocaleUtils.getAppConfigCountry()).setSessionToken(token)
                // Current position label first, then the found places
                val callback = { response: FindAutocompletePredictionsResponse ->
                    val predictions = mutableListOf<String?>()
                    predictions.add(view.context.resources.getString(R.string.cart_cc_my_position))
                    response.autocompletePredictions.forEach { prediction ->
                        predictions.add(prediction.getFullText(null).toString())
                    }
                    handleSearchButton.value = SearchButtonState.ENABLE
                    predictionList.value = predictions
                }
                // Failures only produce a log line, and only for ApiException, so the suggestion
                // list and the disabled button stay as they were.
                placesClient.findAutocompletePredictions(request.build()).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                    callback.invoke(response)
                }.addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        Aoc2Log.e(TAG, "Place not found: " + exception.statusCode)
                    }
                }
            }
        }
    }

    override fun onTextCleared(view: SearchBarView) {
        // Action to perform on text clearing
        Aoc2Log.d(TAG, "Text is cleared")
    }

    /**
     * The search submits the first real suggestion, not the typed text. With ["label", "Lyon,
     * France", "Lyon, TX"] it geocodes "Lyon, France"; with only the label it shows the address
     * error dialog; with a null list it does nothing.
     */
    override fun onImeSearchButtonClicked(view: SearchBarView, text: String, isValid: Boolean) {
        // Action to perform on keyboard validation key
        Aoc2Log.d(TAG, "onSearch: $text, valid=$isValid")

        val predictions = predictionList.value
        if (predictions != null) {
            // The first entry is the current position label, so search with the first suggested address
            if (predictions.size > 1) {
                showWaitInFragments.value = true
                // Hide the keyboard
                showKeyBoard(false)

                // Store the current search text
                searchText.value = predictions[1]
                isCurrentLocation = false
                showSearchSuggestionsPanel.value = false
                showWaitInFragments.value = true

                // Geocode the address to retrieve its GPS location
                storesRepository.loadLocationFromApi(this, predictions[1]!!)
            } else {
                // Display popup no address
                showGetAddressLocationError()
            }

            // A search sent from the services tab (any index other than 0 or 1) returns to the
            // map, while the map and list tabs stay where they are.
            if (pageIndex != START_PAGE_INDEX && pageIndex != INDEX_LIST) {
                gotoDefaultPage()
            }
        }
    }

    override fun onSearching(view: SearchBarView, hasFocus: Boolean) {
        // Action to perform when you start or you stop search
        showSearchSuggestionsPanel.value = hasFocus

        // Clears the text when focus arrives while the current position is shown, so the user
        // starts typing from an empty bar.
        if (hasFocus && isCurrentLocation)
            searchText.value = null

    }

    /**
     * Callbacks for stores repository
     */
    override fun onStoresAny() {
        // This and onLocationAny are the only places that hide the spinner shown by searches,
        // refreshes and load-more.
        showWaitInFragments.value = false
    }

    override fun onStoresError(throwable: Throwable?) {
        // Nothing to do here
    }

    override fun onStoresResponse(stores: List<LocalStore>, loadMoreAvailable: Boolean) {
    }

    /**
     * Implementation of LocationCallback interface
     */
    override fun onGetLocationFromApi(locationResponse: LocationResponse?) {
        // Because && binds tighter than ||, any non-null response passes when Woosmap is active.
        // Otherwise its status must be non-null and not "ZERO_RESULTS", so a null status or
        // "ZERO_RESULTS" shows the error dialog.
        if (locationResponse != null
            && (locationResponse.status != null && locationResponse.status != "ZERO_RESULTS" || aoc2SharedPreferences.isWoosmapActive())
        ) {
            val location = locationResponse.location
            // When the response passes but lacks coordinates, no stores are loaded and no dialog
            // is shown.
            if (location != null && location.latitude != null && location.longitude != null) {

                val latLng = LatLng(location.latitude!!, location.longitude!!)
                // Load the stores around the found location
                storesRepository.loadStores(this, latLng)
            }
        } else {
            // Add message dialog in case location fails to found user position
            showGetAddressLocationError()
        }
    }

    override fun onGetLocationError(throwable: Throwable?) {
        // Display dialog message
        showGetAddressLocationError()
    }

    override fun onLocationAny() {
        showWaitInFragments.value = false
    }

    /**
     * ****************************************************************************************
     *
     * IMPLEMENTATION OF StoreListener
     *
     * ****************************************************************************************
     */
    override fun onStoreClicked(store: LocalStore) {
        // Open store detail
        Aoc2Log.d(TAG, "Store selected")
        // Throws a NullPointerException if the coordinator is null, and the same applies to the
        // other coordinator calls below.
        coordinator!!.gotoStoreDetails(store.id, store.name, FromScreen.FROM_SHOP)
    }

    override fun onMoreClicked() {
        //On more clicked
        Aoc2Log.d(TAG, "On more stores")
        // Shows the spinner before the repository loads the next page of stores.
        showWaitInFragments.value = true
        storesRepository.loadMoreStores()
    }

    override fun onInfoWindowClick(store: LocalStore) {
        //Open store detail
        coordinator!!.gotoStoreDetails(store.id, store.name, FromScreen.FROM_SHOP)
    }

    override fun onInfoWindowGoThereBtnClicked(context: Context, localStore: LocalStore) {
        coordinator!!.mapDirection(context, localStore)
    }

    /**
     * ****************************************************************************************
     *
     * IMPLEMENTATION OF PlacesSuggestionListener
     *
     * ****************************************************************************************
     */
    /**
     *
     * View click events
     *
     */
    override fun onSuggestionSelected(position: Int, context: Context) {
        Aoc2Log.d(TAG, "Selected place position:$position")

        // Position 0 is always the current-position label, so it triggers a location refresh; any
        // other position is an address taken from the list and then geocoded.
        if (position == 0) {
            isCurrentLocation = true
            refreshCurrentLocation(context)
        } else {
            // Throws if the list is null; the position is assumed to be within the list the
            // adapter was given.
            val address = predictionList.value!![position]
            searchText.value = address
            // Manage autocomplete suggestion clic
            isCurrentLocation = false
            onAutocompleteSearchSuggestionClicked(address)
        }
        showSearchSuggestionsPanel.value = false


        // Uses the same rule as the search button: only the services tab is sent back to the map.
        if (pageIndex != START_PAGE_INDEX && pageIndex != INDEX_LIST) {
            gotoDefaultPage()
        }
    }

    override fun setOnCurrentLocation(onCurrentLocation: Boolean) {
        isCurrentLocation = onCurrentLocation
    }

    /**
     * Records a page change that has already happened in the UI, so it does not post currentPage,
     * and it reports both tracking events.
     */
    override fun setCurrentPage(position: Int) {
        pageIndex = position
        trackRealtimeNavigationEvent(
            TrackingParams(getTrackEventPage(pageIndex), "store locator")
        )
        trackFbaTreeStructureInfo(
            StoreServicesScreenData(
                TreeStructure.StoreServices,
                pageIndex,
                null
            )
        )
    }

    override fun goToServiceDetailsId(serviceId: String) {
        coordinator!!.goToServiceDetailActivity(serviceId)
    }

    override fun handleSpecificAction(specificAction: BaseAction?) {
        super.handleSpecificAction(specificAction)
        // Base handling runs first; only a StoreLocatorChangeTab action then switches the tab.
        if (specificAction is StoreLocatorChangeTab) {
            gotoSpecificPage(specificAction.tabIndex)
        }
    }

    override fun onUserChanged(user: User?) {
        super.onUserChanged(user)
        // Propagate the user favorite store id to StoresRepository
        // so they can update the loaded list
        if (user != null) {
            // A null user leaves the repository's favorite store unchanged.
            storesRepository.setFavoriteStoreIdInStores(user.favoriteStoreId)
        }
    }

    /**
     * ***********************************************************************************************
     *
     * PRIVATE METHODS
     *
     * ***********************************************************************************************
     */
    /**
     *
     * Dialog message management
     *
     */
    /**
     *
     * Function to display problem with address geocoding
     *
     */
    private fun showGetAddressLocationError() {
        // Display message
        dialog.value = Dialog.Builder()
            .payload("getAddressLocationError")
            .messageRes(R.string.gmap_explicit_search_message)
            .titleRes(R.string.technical_error)
            .showButtons(1)
            .build()
    }


    /**
     *
     * Autocomplete suggestion selection callback
     *
     */
    /**
     *
     * Function to handle the selection of an autocomplete suggestion other than the current location label
     *
     * @param item the address to geocode
     *
     */
    private fun onAutocompleteSearchSuggestionClicked(item: String?) {
        // A null address is ignored entirely: no spinner is shown and no request is sent.
        if (null != item) {
            // Show waiting during activity update
            showWaitInFragments.value = true
            // Hide the keyboard
            showKeyBoard(false)
            // Geocode the address to retrieve its GPS location
            storesRepository.loadLocationFromApi(this, item)
        }
    }

    /**
     *
     * Pager & Navigation management
     *
     */
    private fun gotoDefaultPage() {
        // Page 0 is the map, since START_PAGE_INDEX and INDEX_MAP share the value 0.
        pageIndex = START_PAGE_INDEX
        currentPage.value = START_PAGE_INDEX
        trackRealtimeNavigationEvent(
            TrackingParams(getTrackEventPage(pageIndex), "store locator")
        )
    }

    /**
     *
     * Function to handle trigger to set a different default page
     *
     * @param selectedTabIndex the selected page index to switch to (0 is map, 1 is list, 2 is services)
     *
     */
    private fun gotoSpecificPage(selectedTabIndex: Int) {
        // The index is not range-checked; an unknown index is tracked as "services in store".
        pageIndex = selectedTabIndex
        currentPage.value = selectedTabIndex
        trackRealtimeNavigationEvent(
            TrackingParams(getTrackEventPage(pageIndex), "store locator")
        )
    }

    /**
     *
     * Get the current page to track
     *
     */
    private fun getTrackEventPage(pageIndex: Int): String =
            when (pageIndex) {
                // Maps 0 to "map" and 1 to "list", and maps every other value, for example 2, to
                // "services in store".
                INDEX_MAP -> {
                    "map"
                }
                INDEX_LIST -> {
                    "list"
                }
                else -> {
                    "services in store"
                }
            }

    /**
     * ****************************************************************************************
     *
     * Woosmap GET locality callbacks
     *
     * ****************************************************************************************
     */
    override fun onGetAutocompleteLocalitySuccess(localities: Localities?) {
        // Throws if localities is null. The label is inserted at index 0 of the list the
        // localities object returns, which keeps the index 0 layout.
        val predictions: MutableList<String?> = localities!!.predictionStringList
        // Add hard-coded label to be translated " My current position first in my predictions "
        predictions.add(0, weakContext.get()!!.resources.getString(R.string.cart_cc_my_position))
        handleSearchButton.value = SearchButtonState.ENABLE
        predictionList.value = predictions
    }

    /**
     * Keeps the previous suggestions and re-enables the button so a search can still be submitted.
     */
    override fun onGetAutocompleteLocalityError(throwable: Throwable?) {
        //Enable search button and keep old prediction as it is.
        handleSearchButton.value = SearchButtonState.ENABLE
    }

    override fun onGetAutocompleteLocalityAny() {
        //no op
    }

    companion object {
        /**
         * The default page and the map page are the same index, so gotoDefaultPage always lands on
         * the map.
         */
        private const val START_PAGE_INDEX = 0
        private const val INDEX_MAP = 0
        private const val INDEX_LIST = 1
        private const val TAG = "StoreActivityViewModelImpl"
    }
}
