/*
 * Backs the click-and-collect store picker screen: it reads launch parameters, waits until the
 * views and location permission are ready, then loads stores near the user or near a typed or
 * suggested address. Search text is turned into suggestions by Woosmap or Google Places, and index
 * 0 of that list is always the current-position entry. The chosen store comes from a marker, the
 * favorite, or the last saved choice, and it controls the validate button. On validation from
 * checkout, the store's unavailable products are deleted one by one through basket callbacks
 * before the shipment address is set. Outside checkout, the store may first be saved as the
 * favorite before it is selected. Analytics events are built from the shared fbaEventsMap after
 * searches, selections and checkout progress.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.localparams.LaunchParams
import fr.valnodor.aoc2.data.customers.CustomerRepositoryImpl
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.local.StoreClickAndCollectShipmentData
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.data.woosmap.locality.Localities
import fr.valnodor.aoc2.ui.base.Dialog
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.clickandcollect.ClickAndCollectCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.FBAEventsConstants.StoreSearchMethod
import fr.valnodor.aoc2.utils.FBAEventsConstants.StoreSearchType
import fr.valnodor.aoc2.utils.FbaUtils
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsCheckOutInfoUtils

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.koin.java.KoinJavaComponent

/**
 * Acts as its own listener for the search bar, suggestion adapter, store, basket and customer
 * repositories, and custom dialog, so every asynchronous result comes back through the callbacks
 * below and updates the shared fields and LiveData.
 */
class ClickAndCollectActivityViewModelImpl(
    application: Application,
    coordinator: ClickAndCollectCoordinatorImpl,
    private val storesRepository: StoresRepository,
    private val customerRepositoryImpl: CustomerRepositoryImpl,
    private val basketViewModelImpl: BasketViewModelImpl
) : BaseBottomButtonActivityViewModelImpl<ClickAndCollectCoordinatorImpl>(application, coordinator), ClickAndCollectActivityViewModel, SearchBarView.SearchBarListener,
    StoresRepository.ClickAndCollectLocalStoreDetailsCallBack, PlacesSuggestionAdapter.PlacesSuggestionListener, BasketRepository.BasketDeleteItemCallBack,
    StoresRepository.StoreClickAndCollectShipmentAddressCallback, StoresRepository.StoresCAndCCallback, CustomDialog.OnCustomDialogListener,
    CustomerRepositoryImpl.UpdateCallback, StoresRepository.AutocompleteLocalityCallback {

    companion object {

        private val TAG: String? = ClickAndCollectActivityViewModelImpl::class.java.simpleName

        /**
         * Page indices held in pageIndex; the list page 0 is also the default page that
         * gotoDefaultPage and the back button return to.
         */
        private const val INDEX_LIST = 0
        private const val INDEX_MAP = 1

        /**
         * Number of readiness calls that checkAllViewsReady must receive before the first GPS
         * lookup is requested.
         */
        private const val REQUIRED_TO_START_ACTIONS_NB = 3
        private const val START_PAGE_INDEX = 0
    }

    private var productVariantId: String? = null
    private var currentSelectedClickAndCollectStoreId: String? = null
    private var isLaunchedFromCheckout = false

    private lateinit var placesClient: PlacesClient

    private var selectedStore: LocalStore? = null
    /**
     * Suggestion strings for the search panel; position 0 is always the localized current-position
     * entry, and typed suggestions start at position 1.
     */
    var predictionList = MutableLiveData<List<String>>()
    var searchText = MutableLiveData<String?>()
    var currentPage = MutableLiveData<Int>()

    var enableValidateButton = MutableLiveData<Boolean>()

    var notifySelectedStoreChanged = MutableLiveData<LocalStore>()
    var launchParamsReady = MutableLiveData<LaunchParams>()
    var returnCurrentStoreStockInfo = MutableLiveData<CDeliveryAvailabilityData>()
    var isClickAndCollectStoreShipmentSet = MutableLiveData<Boolean>()

    var refreshCurrentLocation = SingleLiveEvent<Boolean>()
    var showSearchSuggestionsPanel = SingleLiveEvent<Boolean>()
    var showWait = MutableLiveData<Boolean>()
    var showSaveAsFavoriteStoreDialog = MutableLiveData<Boolean>()
    var waitGps: MutableLiveData<Boolean> = MutableLiveData(false)

    private var pageIndex = START_PAGE_INDEX
    /**
     * True while results come from the device location rather than an address, so focusing the
     * search bar clears the shown text.
     */
    private var isCurrentLocation: Boolean = true
    /**
     * Set when a user search starts, and cleared once onGetStoresForCAndCSuccess has sent the
     * search analytics event for its results.
     */
    private var isSearchAction: Boolean = false
    private var storesSearchResult: ClickAndCollectStoresData? = null
    private var searchMethod: StoreSearchMethod? = null
    private var firstTime = true
    private var locationStatus: Boolean = false
    /**
     * Null until a store list is received; see getStoresAvailability for how true, false and null
     * are decided.
     */
    private var storeAvailability: Boolean? = null
    /**
     * Keys are store list positions whose opening hours were viewed; they are read with 1-based
     * positions in processSelectedStoreFBAEvent and cleared after each validation.
     */
    private var storesOpenningHoursConsulted: MutableMap<Int, Boolean> = mutableMapOf()
    private var requiredToStart: Int = REQUIRED_TO_START_ACTIONS_NB

    /*********************************************************************************************** */
    /* init methods */
    /*********************************************************************************************** */
    override fun onViewReady(context: Context, placesClient: PlacesClient, params: String) {
        // The params JSON is decoded into an untyped map, so each value is cast: variantId and the
        // current store id may be absent, but isLaunchedFromCheckout is cast to a non-null
        // Boolean.
        val paramsFormatted = Gson().fromJson<Map<String, Any?>>(params, object : TypeToken<Map<String, Any?>>() {}.type)
        productVariantId = paramsFormatted["variantId"] as String?
        isLaunchedFromCheckout = paramsFormatted["isLaunchedFromCheckout"] as Boolean
        currentSelectedClickAndCollectStoreId = paramsFormatted["currentSelectedClickAndCollectStoreId"] as String?

        launchParamsReady.value = LaunchParams(isLaunchedFromCheckout, currentSelectedClickAndCollectStoreId)
        // Only a weak reference is kept, so later string lookups go through weakContext.get() and
        // are skipped if the context is gone.
        weakContext = WeakReference(context)
        this.placesClient = placesClient

        // Seeds the suggestion list with the current-position entry alone, so that position 0
        // exists before any text is typed.
        val predictionStringList = ArrayList<String>()
        (StringData(R.string.cart_cc_my_position).toString(context))?.let { predictionStringList.add(it) }
        predictionList.value = predictionStringList
    }

    /*********************************************************************************************** */
    /**
     * No user location is available: clear the click and collect stores
     */
    override fun onNoUserLocation() {
        // Empties the stores list and drops the spinner, because no location means no search will
        // run.
        storesRepository.clearClickAndCollectStoresList()
        this.showWait.value = false
    }

    /**
     * Loads the click and collect stores around the given location
     * @param lastLocation: last user current location
     */
    override fun onClickAndCollectLocationChanged(lastLocation: Location) {
        this.showWait.value = true
        // Without a product variant id no store search is sent, and the spinner stays shown.
        productVariantId?.let { variantId ->
            storesRepository.loadStoresForClickAndCollect(this, lastLocation.latitude, lastLocation.longitude,
                variantId, isLaunchedFromCheckout)
        }
    }

    /*********************************************************************************************** */
    /* Stores locating */
    /*********************************************************************************************** */

    /**
     * The user has given permission to get its current location
     */
    override fun onPermissionChecked() {
        // Counts as one of the readiness signals needed by checkAllViewsReady.
        checkAllViewsReady()
    }

    /**
     * The GMap has been loaded, or the store list has ben loaded by the UI, notify that the UI is ready
     */
    override fun onMapOrListViewReady() {
        checkAllViewsReady()
    }

    /**
     * Counts readiness signals down from REQUIRED_TO_START_ACTIONS_NB; for example, three calls
     * take it 3→2→1→0, and only then is the GPS wait started. onMapOrListViewReady can supply more
     * than one of these calls.
     */
    private fun checkAllViewsReady() {
        requiredToStart--

        //Wait for GPS, MAP and PERMISSION
        if (requiredToStart == 0 && firstTime) {
            isCurrentLocation = true
            waitGps.value = true
            firstTime = false
        }
    }

    /**
     * User has selected a store (info window)
     * @param store the selected store
     */
    override fun onMarkerClicked(store: LocalStore) {
        // Selecting a marker always enables validation, while a list refresh in
        // onGetStoresForCAndCSuccess may disable it again if the store is not in the results.
        selectedStore = store
        enableValidateButton.value = true
        notifySelectedStoreChanged.value = selectedStore
    }

    /**
     * Notify that the marker info window is closed
     */
    override fun onMarkerClosed() {
        selectedStore = null
        enableValidateButton.value = false
        notifySelectedStoreChanged.value = selectedStore
    }

    /*********************************************************************************************** */
    /* Stores listing */
    /*********************************************************************************************** */
    override fun onMoreClicked() {
        Aoc2Log.d(TAG, "On more stores")
        // Uses the black wait overlay; onGetStoresForCAndCAny hides both overlays when the load
        // finishes.
        this.showWaitBlack(true)
        productVariantId?.let { variantId ->
            storesRepository.loadMoreStoresForClickAndCollect(this, variantId, isLaunchedFromCheckout)
        }
    }

    /*********************************************************************************************** */
    /* WIDGETS */
    /*********************************************************************************************** */
    override fun onClickOnStartButton(view: SearchBarView) {
        Aoc2Log.d(TAG, "Click on start button")
    }

    override fun onClickOnEndButton(view: SearchBarView) {
        Aoc2Log.d(TAG, "Click on end button")
        // The end button asks for a fresh GPS fix; isSearchAction makes the next store result send
        // a search event with the GEOLOC method.
        searchMethod = StoreSearchMethod.GEOLOC
        waitGps.value = true
        refreshCurrentLocation.value = true
        isCurrentLocation = true
        isSearchAction = true
    }

    override fun onTextChanged(view: SearchBarView, text: String, valid: Boolean) {
        Aoc2Log.d(TAG, "Text: " + text + ", valid=" + valid)
    }

    override fun onTextTimeout(view: SearchBarView, text: String, valid: Boolean) {
        Aoc2Log.d(TAG, "Text on timeout: $text, valid=$valid")
        // Only text the search bar marks valid is sent for autocompletion; Woosmap replies through
        // onGetAutocompleteLocalitySuccess, and Places replies through the listeners below.
        if (valid) {
            if (aoc2SharedPreferences.isWoosmapActive()) {
                storesRepository.loadAutocompleteLocalitiesFromWoosmap(this, text)
            } else {
                // Create a new session token
                val akt = AutocompleteSessionToken.newInstance()

                // Create a new request using all relevant fields
                val request = FindAutocompletePredictionsRequest.builder()
                    .setQuery(text)
                    .setCountries(LocaleUtils.getAppConfigCountry())
                    .setSessionToken(akt)
                    .build()

                // On success the list is rebuilt with the current-position entry first, then each
                // prediction as primary and secondary text joined by a space, for example "Rue X"
                // + " " + "Paris". On failure the list stays unchanged.
                placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener { response ->
                        predictionList.value = listOfNotNull(weakContext.get()?.getString(R.string.cart_cc_my_position)) + response.autocompletePredictions.map { prediction ->
                            prediction.getPrimaryText(null)
                                .toString() + " " + prediction.getSecondaryText(null).toString()
                        }
                    }
                    .addOnFailureListener { exception: Exception? ->
                        if (exception is ApiException) {
                            val statusCode = exception.statusCode
                            Aoc2Log.e(TAG, "Place not found: $statusCode")
                        }
                    }
            }
        }
    }

    override fun onTextCleared(view: SearchBarView) {
        Aoc2Log.d(TAG, "Text is cleared")
    }

    override fun onImeSearchButtonClicked(view: SearchBarView, text: String, valid: Boolean) {
        Aoc2Log.d(TAG, "onSearch: $text, valid=$valid")
        isSearchAction = true
        searchMethod = StoreSearchMethod.KEYWORD
        // The search key uses the first real suggestion at position 1, not the raw text, so it
        // needs at least two entries; with only the current-position entry, a generic error toast
        // is shown.
        predictionList.value?.let { predictions ->
            if (predictions.size > 1) {
                showKeyBoard(false)
                searchText.setValue(predictions[1])
                isCurrentLocation = false
                showSearchSuggestionsPanel.value = false
                showWaitBlack(true)

                storesRepository.loadStoresForClickAndCollectForAddress(this, predictions[1], productVariantId, isLaunchedFromCheckout)
            } else weakContext.get()?.let { c -> c.resources?.getString(R.string.error_generic)?.let { message -> showToast(message) } }
            // Any page other than list or map is left for the default list page, whether or not a
            // search was started.
            if (pageIndex != INDEX_MAP && pageIndex != INDEX_LIST)
                gotoDefaultPage()
        }
    }

    override fun onSearching(view: SearchBarView, focused: Boolean) {
        showSearchSuggestionsPanel.value = focused
        // In current-location mode the text shows no typed address, so it is cleared when the user
        // starts typing.
        if (focused && isCurrentLocation)
            searchText.setValue(null)
    }

    override fun onSuggestionSelected(position: Int, context: Context) {
        Aoc2Log.d(TAG, "Selected place position:$position")
        searchMethod = StoreSearchMethod.KEYWORD

        // Position 0 is the current-position entry: a GPS refresh is requested, and the search
        // event is sent at once, using the previous search result count and availability.
        if (position == 0) {
            // Get current location from GMap
            isCurrentLocation = true
            waitGps.value = true
            refreshCurrentLocation.value = true
            processSearchStoreFBAEvent()
        } else {
            // Address suggestions send their search event later, from onGetStoresForCAndCSuccess,
            // once stores for that address arrive.
            isSearchAction = true
            predictionList.value?.let { predictions ->
                val item = predictions[position]
                searchText.setValue(item)
                isCurrentLocation = false
                onAutocompleteSearchSuggestionClicked(item)
            }
        }
        showSearchSuggestionsPanel.value = false
        if (pageIndex != INDEX_MAP && pageIndex != INDEX_LIST)
            gotoDefaultPage()
    }

    fun setLocationStatus(status: Boolean) {
        locationStatus = status
    }

    fun setStoresOpeningHoursConsultationStatus(index: Int) {
        // The index is stored as given; processSelectedStoreFBAEvent looks it up with 1-based list
        // positions, so callers must use the same numbering for store_hours to match.
        storesOpenningHoursConsulted.put(index, true)
    }

    /*********************************************************************************************** */
    /* Selected stores listing */
    /*********************************************************************************************** */
    private fun onAutocompleteSearchSuggestionClicked(item: String?) {
        // A null item starts no search, and the spinner is not shown.
        item?.let {
            showKeyBoard(false)
            this.showWait.value = true
            storesRepository.loadStoresForClickAndCollectForAddress(this, it, productVariantId, isLaunchedFromCheckout)
        }
    }

    /**
     * Change page to default page
     */
    private fun gotoDefaultPage() {
        pageIndex = 0
        // Publishing the page through currentPage makes the UI switch; setCurrentPage below only
        // records a page change the UI already made.
        currentPage.setValue(pageIndex)
    }

    fun setCurrentPage(index: Int) {
        pageIndex = index
    }

    override fun onGetStoresForCAndCSuccess(
        storesList: ClickAndCollectStoresData?,
        favoriteStore: LocalStore?,
        loadMoreStoresForClickAndCollect: Boolean
    ) {
        // From checkout, a fresh load, but not a load-more, also fetches the store already chosen
        // in the basket; its details arrive in onLocalStoreDetailsByIdResponse and replace
        // selectedStore.
        if (!loadMoreStoresForClickAndCollect && isLaunchedFromCheckout) {
            currentSelectedClickAndCollectStoreId?.let { storesRepository.getClickAndCollectLocalStoreDetails(this, it) }
        }

        /* Did the user select a marker? */
        if (null != selectedStore)
            // Selection priority: a store picked on the map, then the favorite store returned with
            // the list, then the last click-and-collect store id saved in preferences if it is in
            // this list. postValue is used, so the value is delivered on the main thread later.
            notifySelectedStoreChanged.postValue(selectedStore!!)
        else if (null != favoriteStore) {
            selectedStore = favoriteStore
            selectedStore?.let { storeToSelect ->
                notifySelectedStoreChanged.postValue(storeToSelect)
            }
        } else if (null != aoc2SharedPreferences.getLastStoreSelectedIdForClickAndCollect()) {
            val lastSelectedStoreId = aoc2SharedPreferences.getLastStoreSelectedIdForClickAndCollect()
            val storeToSelect = storesList?.getStoreWithId(lastSelectedStoreId)
            storeToSelect?.let { localStore ->
                selectedStore = localStore
                notifySelectedStoreChanged.postValue(localStore)
            }
        }
        var enableValidation = false
        if (null != storesList) {
            storesSearchResult = storesList
            // Computes availability before the search event below, which reports it.
            storeAvailability = getStoresAvailability(storesList.storesList)
            // Search store FBS action
            if (isSearchAction) {
                processSearchStoreFBAEvent()
                isSearchAction = false
            }
            val stores = storesList.storesList
            // Validation is enabled only when the selected store is among the returned stores;
            // with no store list, the button is disabled.
            if (stores != null && CollectionUtils.isNotEmpty(storesList.storesList) && stores.contains(selectedStore)) {
                enableValidation = true
            }
        }
        enableValidateButton.value = enableValidation
    }

    override fun onGetStoresForCAndCError(caught: Throwable?) {
    }

    override fun onGetStoresForCAndCAny() {
        // Runs after both success and error, so both wait overlays are hidden whatever the
        // outcome.
        this.showWait.value = false
        this.showWaitBlack(false)
    }

    override fun onStoreForClickAndCollectSelectedSuccess(clickAndCollectAvailability: CDeliveryAvailabilityData) {
        // Keeps the black overlay shown while the screen handles the returned stock information.
        showWaitBlack(true)
        clickAndCollectAvailability.currentStoreStock?.let {
            // Saves the chosen store so that a later list load can preselect it through the
            // preferences fallback in onGetStoresForCAndCSuccess.
            aoc2SharedPreferences.setLastSelectedStoreIdForClickAndCollect(it.selectedStoreId)
            aoc2SharedPreferences.setLastSelectedStoreNameForClickAndCollect(it.selectedStoreName)
        }
        returnCurrentStoreStockInfo.value = clickAndCollectAvailability
    }

    override fun onStoreForClickAndCollectSelectedError(caughtErrors: Throwable?) {
        Aoc2Log.e(TAG, caughtErrors?.message)
    }

    /*********************************************************************************************** */
    /* Bottom Buttons */
    /*********************************************************************************************** */
    /**
     * Click on the bottom button has been received from activity
     */
    override fun onBottomButtonClicked() {
        // Takes the store from the LiveData last published, which may come from a marker, a list
        // load or a store details response.
        selectedStore = notifySelectedStoreChanged.value

        selectedStore?.let { store ->
            if (isLaunchedFromCheckout) {
                // From checkout, any unavailable product makes the user confirm its removal first;
                // the dialog's payload is this view model so onDialogPositive can recognise it.
                store.let { unAvailableInventory ->
                    if (!unAvailableInventory.storeUnavailableProductsDataList.isNullOrEmpty()) {
                        dialog.setValue(
                            Dialog.Builder()
                                .payload(this)
                                .messageRes(R.string.checkout_cart_shipping_address_no_stock)
                                .titleRes(R.string.checkout_cart_remove_product_confirm)
                                .positiveButtonRes(R.string.checkout_cart_remove_product_confirm)
                                .neutralButtonRes(R.string.checkout_cart_remove_product_cancel)
                                .showButtons(3).build()
                        )
                    } else {
                        // The button is disabled while the shipment request runs;
                        // onSettingStoreClickAndCollectShipmentAddressAny enables it again.
                        enableValidateButton.value = false
                        this.showWaitBlack(true)
                        setStoreClickAndCollectForShipment()
                    }
                }
            } else {
                // A logged-in user with no favorite is offered to save this store first; the
                // custom dialog callbacks then select the store whichever way the dialog ends.
                if (aoc2SharedPreferences.getMyFavoriteStoreId() == null && aoc2SharedPreferences.isUserLoggedIn()) {
                    showSaveAsFavoriteStoreDialog.setValue(true)
                } else {
                    selectedStore?.let { currentSelectedStore ->
                        storesRepository.onStoreForClickAndCollectSelected(this, productVariantId, currentSelectedStore.id)
                    }
                }
            }
        }
        /* Analytics */
        storesSearchResult?.let {
            // The selection event is sent only when a search result exists; the viewed opening
            // hours are then reset for the next choice.
            selectedStore?.let { currentSelectedStore ->
                processSelectedStoreFBAEvent(currentSelectedStore)
                storesOpenningHoursConsulted .clear()
            }
        }
    }

    override fun onDialogPositive(payload: Any?) {
        when {
            // The payload is compared by identity, so only the dialog raised by
            // onBottomButtonClicked starts the deletion; other payloads go to the base class.
            payload === this -> {
                enableValidateButton.value = false
                this.showWaitBlack(true)
                handleUnavailableProductsOnSelectedStore()
            }
            else             -> super.onDialogPositive(payload)
        }
    }

    override fun addAllMediators() {
        super.addAllMediators()
        // Resolves UserViewModelImpl through Koin; setStoreClickAndCollectForShipment does nothing
        // while userViewModel is null.
        userViewModel = KoinJavaComponent.inject<UserViewModelImpl>(UserViewModelImpl::class.java).value
    }

    override fun finishing(resultCode: Int) {
        super.finishing(resultCode)
        // Resets the repository's store list when the screen finishes.
        storesRepository.resetClickAndCollectStoresList()
    }
    /*******************************************************************
     * Click and collect store shipment address
     ******************************************************************/

    /**
     * Simple reset. Unlock the activity views.
     * */
    override fun onSettingStoreClickAndCollectShipmentAddressAny() {
        // Runs after the shipment request ends, whatever its result, to unlock the validate button
        // and hide the overlay.
        enableValidateButton.value = true
        this.showWaitBlack(false)
    }

    override fun onSettingStoreClickAndCollectShipmentAddressSuccessful(remoteBasketObjectFromPlatform: RemoteBasket?) {
        // Replaces the basket with the one returned by the platform before the screen is told the
        // shipment is set and the checkout progress event is sent.
        basketViewModelImpl.updateRemoteBasket(remoteBasketObjectFromPlatform)
        isClickAndCollectStoreShipmentSet.value = true
        processCheckOutProgressFBSEvent()
    }

    override fun onStoreClickAndCollectShipmentAddressFailed(caught: Throwable?) {
        // A failure with no message is neither logged nor shown.
        caught?.message?.let { errorNotification ->
            Aoc2Log.e(TAG, errorNotification)
            showToast(errorNotification)
        }
    }

    /*******************************************************************
     * Stock Management
     ******************************************************************/

    /**
     * A local store has been selected from the list of stores, get the corresponding stores from the data cache to display it in the markers widget.
     */
    override fun onLocalStoreDetailsByIdResponse(localStore: LocalStore?) {
        selectedStore = localStore
        // When no store search result exists yet, the validate button is left as it was; otherwise
        // it is enabled only if this store is in the results.
        storesSearchResult?.let { result ->
            if (!result.storesList.isNullOrEmpty()) enableValidateButton.postValue(result.storesList?.contains(selectedStore))
            else enableValidateButton.postValue(false)
        }
        notifySelectedStoreChanged.value = selectedStore
    }

    override fun onLocalStoreDetailsByIdError(caughtThrowable: String?) {
        Aoc2Log.e(TAG, caughtThrowable)
    }

    override fun onLocalStoreDetailsAny() {
        showWait.value = false
    }

    /**
     * Deletes only the first unavailable product; onBasketDeletedItemSuccess removes that entry
     * and calls this again. For example, two items give delete, success, remove, delete, success,
     * remove, and then the shipment is set once the list is empty.
     */
    private fun handleUnavailableProductsOnSelectedStore() {
        selectedStore?.storeUnavailableProductsDataList.let { unAvailableProductDataList ->
            if (!unAvailableProductDataList.isNullOrEmpty()) {
                selectedStore?.let { store ->
                    basketViewModelImpl.deleteProductFromBasket(
                            this@ClickAndCollectActivityViewModelImpl, store.storeUnavailableProductsDataList[0].basketItemId, store.storeUnavailableProductsDataList[0].basketItem,
                            "store_unavailable")
                } ?: setStoreClickAndCollectForShipment()
            } else setStoreClickAndCollectForShipment()
        }
    }

    private fun setStoreClickAndCollectForShipment() {
        // Requires both a user view model and a selected store; if either is missing, no request
        // is sent.
        val remoteBasketId = basketViewModelImpl.remoteBasket.basketId
        userViewModel?.let { user ->
            selectedStore?.let { currentSelectedStore ->
                val newStoreId = currentSelectedStore.id
                val clientFirstName = user.userFirstName
                val clientLastName = user.userLastName
                // The shipment address is built from the store and the user's first and last
                // names.
                val shipmentData = StoreClickAndCollectShipmentData(currentSelectedStore, clientFirstName, clientLastName)
                storesRepository.setStoreClickAndCollectShipmentAddressAndUpdateBasket(this, remoteBasketId, newStoreId, shipmentData)
            }
        }
    }

    override fun onBasketDeletedItemAny() {
        // !!!NOP
    }

    /**
     * The unavailable product was successfully removed from the basket, remove the current product and keep deleting others until all are removed.
     */
    override fun onBasketDeletedItemSuccess() {
        // Removing entry 0 after each successful deletion is what moves the deletion loop forward;
        // without it the same product would be deleted again.
        selectedStore?.let { store ->
            if (!store.storeUnavailableProductsDataList.isNullOrEmpty()) {
                store.storeUnavailableProductsDataList.removeAt(0)
                handleUnavailableProductsOnSelectedStore()
            }
        }
    }

    override fun onBasketDeletedItemFailed() {
        // A failed deletion stops the loop; the remaining unavailable products stay in the list
        // and the shipment is not set.
        this.showWaitBlack(false)
        Aoc2Log.e(TAG, "Something went wrong removing unavailable product from basket, please debug in concerned repositories")
    }

    /*********************************************************************************************** */
    /* Activity Events */
    /*********************************************************************************************** */
    override fun onBackPressed(context: Activity) {
        // Back first closes the suggestions panel, then returns to the list page, and only from
        // the list page leaves the screen.
        if (showSearchSuggestionsPanel.value == true) showSearchSuggestionsPanel.value = false
        else if (pageIndex != START_PAGE_INDEX) gotoDefaultPage()
        else {
            // page index is default page == 0
            super.onBackPressed(context)
        }
    }

    /*********************************************************************************************** */
    /* FBA EVENTS */
    /*********************************************************************************************** */

    private fun processCheckOutProgressFBSEvent() {
        // fbaEventsMap is shared by every event builder, so it is cleared first. The basket's
        // checkout progress map is used at step 2 when a basket view model exists; otherwise an
        // empty map is sent.
        fbaEventsMap.clear()
        this.basketViewModel?.let { basketViewModel ->
            fbaEventsMap = AnalyticsCheckOutInfoUtils.getCheckoutProgressFBSEventInfoMap(basketViewModel.remoteBasket, 2)
        }
        fbaEvents.value = (FBAEvents(FBATypes.FIREBASE, "checkout_progress", fbaEventsMap))
    }

    /**
     * Stores availability on search page.
     *
     * @param storesList : A list of LocalStore which get from from the API response.
     * @return **true** as soon as a store has a positive stock level for every item of its inventory,
     * **false** if the inventories checked all have a missing or zero level, **null** if no inventory was found.
     */
    private fun getStoresAvailability(storesList: List<LocalStore?>?): Boolean? {
        // Checks stores in order. return@forEach acts as a continue: a store with a null or 0
        // level gives false and the next store is checked. The first store whose levels are all
        // non-null and non-zero returns true, and an empty inventory also counts. Example: A{x:0},
        // B{x:2,y:1} gives false and then true. Stores without an inventory are skipped, so if
        // none has one the result is null.
        var isStoreAvailable: Boolean? = null
        storesList?.forEach { store ->
            store?.storeAvailableInventory?.let { storeAvailableInventory ->
                for (value in storeAvailableInventory.values) {
                    if (value == null || value == 0) {
                        isStoreAvailable = false
                        return@forEach
                    }
                }
                return true
            }
        }

        return isStoreAvailable
    }

    /**
     * Search for a store FBSEvent
     */
    private fun processSearchStoreFBAEvent() {
        fbaEventsMap.clear()
        // Page 0 is reported as the list search, and any other page as the map search.
        if (pageIndex == 0) fbaEventsMap["store_search_type"] = StoreSearchType.LIST.storeSearchTypeName
        else fbaEventsMap["store_search_type"] = StoreSearchType.MAP.storeSearchTypeName

        fbaEventsMap["store_search_geoloc_activated"] = FbaUtils.fbaBooleanTo0or1(locationStatus) //0 or 1
        fbaEventsMap["store_search_method"] = searchMethod?.storeSearchMethodName
        // Without a search result the count is 0; with a result but a null list, the stored value
        // is null.
        storesSearchResult?.let { storesSearchResult ->
            fbaEventsMap["store_search_numbers"] = storesSearchResult.storesList?.size
        } ?: run { fbaEventsMap["store_search_numbers"] = 0 }

        // Unknown availability is sent as an empty string rather than 0 or 1.
        storeAvailability?.let { available ->
            fbaEventsMap["store_availability"] = FbaUtils.fbaBooleanTo0or1(available)
        } ?: run { fbaEventsMap["store_availability"] = "" }

        fbaEvents.value = (FBAEvents(FBATypes.FIREBASE, "search_store", fbaEventsMap))
    }

    /**
     * Selected store FBS event
     */
    private fun processSelectedStoreFBAEvent(selectedStore: LocalStore) {
        fbaEventsMap.clear()
        fbaEventsMap["store_search_geoloc_activated"] = FbaUtils.fbaBooleanTo0or1(locationStatus) //0 or 1
        searchMethod?.let { searchMethod ->
            fbaEventsMap["store_search_method"] = searchMethod.storeSearchMethodName
        }
        fbaEventsMap["store_distance"] = selectedStore.distance
        fbaEventsMap["store_name"] = selectedStore.name
        fbaEventsMap["store_favorite"] = FbaUtils.fbaBooleanTo0or1(selectedStore.isFavorite)
        // Reports how many unavailable products the store would remove; this is the count before
        // any deletion, since the event is built in onBottomButtonClicked before the deletion
        // callbacks run.
        if (selectedStore.storeUnavailableProductsDataList != null && selectedStore.storeUnavailableProductsDataList.size > 0) {
            fbaEventsMap["store_product_deleted"] = 1
            fbaEventsMap["store_product_deleted_nr"] = selectedStore.storeUnavailableProductsDataList.size
        } else fbaEventsMap["store_product_deleted"] = 0
        if (pageIndex == 0) {
            fbaEventsMap["store_search_type"] = StoreSearchType.LIST.storeSearchTypeName
            storesSearchResult?.let { storesSearchResult ->
                storesSearchResult.storesList?.let { storesList ->
                    val position = storesList.indexOf(selectedStore) + 1
                    fbaEventsMap["store_list_number"] = position
                    storesOpenningHoursConsulted[position]?.let {
                        fbaEventsMap["store_hours"] = 1
                    } ?: run { fbaEventsMap["store_hours"] = 0 }
                }
            }
        } else fbaEventsMap["store_search_type"] = StoreSearchType.MAP.storeSearchTypeName

        fbaEvents.value = (FBAEvents(FBATypes.FIREBASE, "selected_store", fbaEventsMap))
    }

    /**
     * Customer Update Callbacks
     */
    override fun onCustomDialogActionButtonClicked() {
        // Saving as favorite goes through the customer repository; its success and error callbacks
        // both then select the store.
        customerRepositoryImpl.updateUserFavoriteStore(this, aoc2SharedPreferences.getCustomerId(), selectedStore?.id)
    }

    override fun onCustomDialogCanceled() {
        // Declining the favorite dialog selects the store directly.
        storesRepository.onStoreForClickAndCollectSelected(this, productVariantId, selectedStore?.id)
    }

    override fun onUpdateUserFavoriteStoreSuccess(favId: String) {
        // Saves the new favorite in preferences, the stores cache and the user view model before
        // the store is selected.
        aoc2SharedPreferences.setMyFavoriteStore(favId)
        storesRepository.setFavoriteStoreIdInStores(favId)
        userViewModel?.updateUserFavoriteStore(favId)
        storesRepository.onStoreForClickAndCollectSelected(this, productVariantId, selectedStore?.id)
    }

    override fun onAny() {
        // Hides the black overlay after the favorite update ends, whether it succeeded or failed.
        showWaitBlack(false)
    }

    override fun onUpdateUserFavoriteStoreError(e: Throwable) {
        storesRepository.onStoreForClickAndCollectSelected(this, productVariantId, selectedStore?.id)
    }

    override fun onGetAutocompleteLocalitySuccess(localities: Localities?) {
        // A null result gives a list with only the current-position entry; otherwise that entry is
        // inserted at position 0 of the Woosmap suggestions.
        val predictionStringList = localities?.predictionStringList ?: ArrayList()
        weakContext.get()?.let { c ->
            c.resources?.getString(R.string.cart_cc_my_position)?.let { myAddress ->
                predictionStringList.add(0, myAddress)
            }
        }
        predictionList.value = predictionStringList
    }

    /**
     * Woosmap errors leave the suggestion list unchanged.
     */
    override fun onGetAutocompleteLocalityError(e: Throwable?) {}

    override fun onGetAutocompleteLocalityAny() {}
}
