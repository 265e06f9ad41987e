/*
 * Keeps the collection point screen's search, location and selection state in LiveData for the
 * activity and its pages. A countdown gates the first location request; the received location or a
 * searched address is handed to the scoped CollectionPointViewModelImpl, which loads the points.
 * Search bar timeouts fill the suggestion list from Places autocomplete, and the first entry is
 * always the my position label. Tapping a point stores it and enables validation, and the bottom
 * button sends it as the shipping address. The Koin scope this instance opens lazily is closed in
 * onCleared.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main

import android.app.Application
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope
import java.lang.ref.WeakReference

/**
 * The collection point screen: once the permission is checked and both pages are ready, the
 * points around the user's position are loaded (or around a searched address); the chosen point
 * becomes the basket's shipping address. The points themselves live in the CollectionPointViewModelImpl
 * of this view model's Koin scope, which the list and map pages observe.
 */
class CollectionPointActivityViewModelImpl(application: Application, coordinator: AppCoordinatorImpl) :
    BaseBottomButtonActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator),
    SearchBarView.SearchBarListener, PlacesSuggestionAdapter.PlacesSuggestionListener, KoinScopeComponent {

    companion object {
        private const val TAG = "CollectionPointActivityViewModelImpl"
        /**
         * Starts at three and is decremented in checkAllReady; the location is requested only when
         * it reaches exactly zero. Permission, list and map give 2, 1, 0 and one request; a fourth
         * call makes it -1 and requests nothing.
         */
        private const val REQUIRED_TO_START = 3
    }

    /**
     * Created on first access and linked to this instance, so everything resolved from it lives
     * until closeScope.
     */
    override val scope: Scope by lazy { createScope(this) }
    /**
     * The pages reach this same instance through getCollectionPointViewModel, which is how the
     * loaded points reach them.
     */
    private val sharedCollectionPointViewModel: CollectionPointViewModelImpl by lazy { scope.get<CollectionPointViewModelImpl>() }

    val showWait = MutableLiveData<Boolean>()
    val predictionList = MutableLiveData<List<String>>()
    val showSearchSuggestionsPanel = SingleLiveEvent<Boolean>()
    val selectedAddress = MutableLiveData<String?>()
    val hideEndButton = MutableLiveData<Boolean>()
    val currentPage = MutableLiveData<Int>()
    val getLocation = SingleLiveEvent<Boolean>()
    val enableValidateButton = MutableLiveData<Boolean>()
    val notifySelectedCollectionPointChanged = MutableLiveData<String?>()
    /**
     * Read straight from the shared view model, so observers see its shipping address result.
     */
    val observableOnUpdateShippingAddressSuccess: LiveData<Boolean>
        get() = sharedCollectionPointViewModel.observableOnUpdateShippingAddressSuccess

    private var placesClient: PlacesClient? = null
    /**
     * Empty until onViewReady reads the localised label; it is both the first suggestion and the
     * address text shown for a location search.
     */
    private var myPosition = ""
    private var requiredToStart = REQUIRED_TO_START
    /**
     * Null while no point is chosen; the bottom button then does nothing.
     */
    private var selectedCollectionPoint: LocalCollectionPoint? = null

    fun getCollectionPointViewModel(): CollectionPointViewModelImpl = sharedCollectionPointViewModel

    fun onViewReady(context: Context, placesClient: PlacesClient?, params: String?) {
        weakContext = WeakReference(context)
        this.placesClient = placesClient
        myPosition = context.getString(R.string.cart_cc_my_position)
        // Index 0 of the suggestions is always the my position entry, which requests the location
        // instead of searching.
        predictionList.value = listOf(myPosition)
        hideEndButton.value = false
    }

    /** Counts the permission check and the readiness of the two pages; the location is asked once all three happened. */
    fun onPermissionChecked() = checkAllReady()

    fun onMapOrListViewReady() = checkAllReady()

    private fun checkAllReady() {
        if (--requiredToStart == 0) requestLocation()
    }

    private fun requestLocation() {
        // Also reached straight from the end button and from suggestion 0, which skip the
        // countdown.
        showWait.value = true
        getLocation.value = true
    }

    fun onCurrentLocationReceived(location: Location) {
        // The address field shows the my position label, not coordinates.
        selectedAddress.value = myPosition
        showWait.value = true
        sharedCollectionPointViewModel.loadCollectionPointsAround(location.latitude, location.longitude)
    }

    fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint) {
        selectedCollectionPoint = collectionPoint
        // Only the id is published; onMarkerClosed publishes null when there is no selection.
        notifySelectedCollectionPointChanged.value = collectionPoint.id
        enableValidateButton.value = true
    }

    fun onMarkerClosed() {
        selectedCollectionPoint = null
        notifySelectedCollectionPointChanged.value = null
        enableValidateButton.value = false
    }

    override fun onBottomButtonClicked() {
        selectedCollectionPoint?.let {
            // Validation is switched off before the update is sent; a null selection sends
            // nothing.
            enableValidateButton.value = false
            sharedCollectionPointViewModel.updateShippingAddress(it)
        }
    }

    override fun onTextCleared(pSearchBar: SearchBarView) {}

    override fun onTextChanged(pSearchBar: SearchBarView, pNewText: String, pValid: Boolean) {}

    override fun onTextTimeout(searchBarView: SearchBarView, text: String, pValid: Boolean) {
        // Only valid text is queried. Each request gets a new session token and is limited to the
        // app's configured country. Success rebuilds the list with my position kept first. A
        // failure only logs ApiException status codes, and with no Places client nothing is
        // requested.
        if (!pValid) return
        val request = FindAutocompletePredictionsRequest.builder().setQuery(text)
            .setCountries(LocaleUtils.getAppConfigCountry()).setSessionToken(AutocompleteSessionToken.newInstance()).build()
        placesClient?.findAutocompletePredictions(request)
            ?.addOnSuccessListener { response ->
                predictionList.value = listOf(myPosition) + response.autocompletePredictions.map { it.getFullText(null).toString() }
            }
            ?.addOnFailureListener { exception -> if (exception is ApiException) Aoc2Log.e(TAG, "Place not found: " + exception.statusCode) }
    }

    override fun onImeSearchButtonClicked(pSearchBar: SearchBarView, pNewText: String, pValid: Boolean) {
        val predictions = predictionList.value.orEmpty()
        // Searches the first real prediction, at index 1. For [my position, Rue A, Rue B] it
        // searches Rue A; with only the my position entry, a generic error toast is shown.
        if (predictions.size > 1) searchAddress(predictions[1]) else showToast(pSearchBar.context.getString(R.string.error_generic))
    }

    override fun onClickOnStartButton(pSearchBar: SearchBarView) {}

    override fun onClickOnEndButton(pSearchBar: SearchBarView) = requestLocation()

    override fun onSearching(view: SearchBarView, focused: Boolean) {
        showSearchSuggestionsPanel.value = focused
        // Focusing the bar clears the my position label so the field starts empty; a typed address
        // is kept.
        if (focused && selectedAddress.value == myPosition) selectedAddress.value = null
    }

    override fun onSuggestionSelected(index: Int, context: Context) {
        showSearchSuggestionsPanel.value = false
        // An index past the end of the list finds no entry and does nothing.
        if (index == 0) requestLocation() else predictionList.value?.getOrNull(index)?.let { searchAddress(it) }
    }

    private fun searchAddress(address: String) {
        showKeyBoard(false)
        showSearchSuggestionsPanel.value = false
        selectedAddress.value = address
        showWait.value = true
        // Clears the current selection and disables validation, since a new set of points is about
        // to load.
        onMarkerClosed()
        sharedCollectionPointViewModel.loadCollectionPoints(address)
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the Koin scope this view model opened, once the view model is cleared.
        closeScope()
    }

    override fun closeScope() = scope.close()
}
