/*
 * Runs the map address picker with two StoresRepository lookups. searchAddress turns a chosen
 * suggestion into a point (loadLocationFromApi, result in selectedLocation), and loadAddress turns
 * the marker position back into an address (loadAddressFromApi, result in selectedAddress).
 * Suggestions come from the repository's Woosmap autocomplete or from the Places client, chosen by
 * a shared preference, and always land in predictionList behind the my-position entry. Each lookup
 * raises the wait state, and its Any callback clears it. onViewReady must run first, because it
 * sets the context, the Places client and the my-position label.
 */
package fr.valnodor.aoc2.ui.addressmap

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.woosmap.adress.Addresses
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.store.main.PlacesSuggestionAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import java.lang.ref.WeakReference

/**
 * The address picked on a map: the user searches an address (Woosmap or Google Places
 * suggestions, geocoded to a point) or uses the current position, moves the marker, and confirms;
 * the marker position is then reverse geocoded and the answer returned as selectedAddress (JSON).
 */
class AddressMapActivityViewModelImpl(
    application: Application,
    coordinator: AppCoordinatorImpl,
    private val storesRepository: StoresRepository
) : BaseBottomButtonActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator),
    SearchBarView.SearchBarListener, PlacesSuggestionAdapter.PlacesSuggestionListener,
    StoresRepository.LocationCallback, StoresRepository.GetAddressCallBack, StoresRepository.AutocompleteAddressCallback {

    companion object {
        private const val TAG = "AddressMapActivityViewModelImpl"
    }

    /**
     * Set to true by the bottom button, and back to false whenever loadAddress runs.
     */
    val currentMarker = MutableLiveData<Boolean>()
    val selectedAddress = MutableLiveData<String>()
    /**
     * Index 0 is always the my-position label; search results start at index 1.
     */
    val predictionList = MutableLiveData<List<String>?>()
    val selectedLocation = MutableLiveData<LatLng?>()
    /**
     * Fired by the end button and by picking index 0.
     */
    val refreshCurrentLocation = SingleLiveEvent<Boolean>()
    val showSearchSuggestionsPanel = SingleLiveEvent<Boolean>()
    val searchText = MutableLiveData<String?>()

    private var placesClient: PlacesClient? = null
    /**
     * Empty until onViewReady reads it from resources; after that it heads every prediction list.
     */
    private var myPosition: String = ""

    fun onViewReady(context: Context, placesClient: PlacesClient, params: String?) {
        weakContext = WeakReference(context)
        this.placesClient = placesClient
        myPosition = context.getString(R.string.cart_cc_my_position)
        predictionList.value = listOf(myPosition)
    }

    /** position is "latitude,longitude", as the map fragment gives it. */
    fun loadAddress(position: String?) {
        // Reset before the null checks, so it is cleared even when no lookup starts.
        currentMarker.value = false
        // A position with a null coordinate, such as "null,null", is dropped without raising the
        // wait state.
        if (position == null || position.contains("null")) return
        showWaitBlack(true)
        storesRepository.loadAddressFromApi(this, position)
    }

    override fun onBottomButtonClicked() {
        currentMarker.value = true
    }

    override fun onBackPressed() {
        // An open suggestions panel is closed first; only the next back press reaches the base
        // behaviour.
        if (showSearchSuggestionsPanel.value == true) showSearchSuggestionsPanel.value = false
        else super.onBackPressed()
    }

    override fun onTextCleared(pSearchBar: SearchBarView) {}

    override fun onTextChanged(pSearchBar: SearchBarView, pNewText: String, pValid: Boolean) {}

    override fun onTextTimeout(searchBarView: SearchBarView, text: String, pValid: Boolean) {
        if (!pValid) return
        // The source is read from preferences on every timeout, so a change takes effect on the
        // next search.
        if (aoc2SharedPreferences.isWoosmapActive()) {
            storesRepository.loadAutocompleteAdressFromWoosmap(this, text)
        } else {
            // Each request uses a fresh session token and is limited to the app's configured
            // country.
            val request = FindAutocompletePredictionsRequest.builder().setQuery(text)
                .setCountries(LocaleUtils.getAppConfigCountry()).setSessionToken(AutocompleteSessionToken.newInstance()).build()
            placesClient?.findAutocompletePredictions(request)
                ?.addOnSuccessListener { response ->
                    predictionList.value = listOf(myPosition) + response.autocompletePredictions.map { it.getFullText(null).toString() }
                }
                ?.addOnFailureListener { exception -> if (exception is ApiException) Aoc2Log.e(TAG, "Place not found: " + exception.statusCode) }
        }
    }

    override fun onImeSearchButtonClicked(pSearchBar: SearchBarView, pNewText: String, pValid: Boolean) {
        val predictions = predictionList.value.orEmpty()
        // Example: with three entries, the one at index 1 (the first real suggestion) is searched;
        // a list holding only my-position shows the generic error.
        if (predictions.size > 1) searchAddress(predictions[1]) else showToast(pSearchBar.context.getString(R.string.error_generic))
    }

    override fun onClickOnStartButton(pSearchBar: SearchBarView) {}

    override fun onClickOnEndButton(pSearchBar: SearchBarView) {
        refreshCurrentLocation.value = true
    }

    override fun onSearching(view: SearchBarView, focused: Boolean) {
        showSearchSuggestionsPanel.value = focused
    }

    override fun onSuggestionSelected(index: Int, context: Context) {
        // Index 0 skips the lookup, shows the my-position label and fires refreshCurrentLocation.
        if (index == 0) {
            showSearchSuggestionsPanel.value = false
            searchText.value = myPosition
            refreshCurrentLocation.value = true
        } else {
            // Because of getOrNull, an index past the end of the list does nothing.
            predictionList.value?.getOrNull(index)?.let { searchAddress(it) }
        }
    }

    private fun searchAddress(address: String) {
        // The wait state raised below is cleared in onLocationAny.
        showKeyBoard(false)
        searchText.value = address
        showSearchSuggestionsPanel.value = false
        showWaitBlack(true)
        storesRepository.loadLocationFromApi(this, address)
    }

    override fun onGetAutocompleteAddressSuccess(addresses: Addresses) {
        predictionList.value = listOf(myPosition) + addresses.getPredictionStringList()
    }

    override fun onGetAutocompleteAddressError(throwable: Throwable) {
        Aoc2Log.e(TAG, throwable.message)
    }

    override fun onGetAutocompleteAddressAny() {}

    override fun onGetLocationFromApi(response: LocationResponse?) {
        val location = response?.location
        // Both coordinates are needed; a response or location missing either one shows the generic
        // error instead.
        if (location?.latitude != null && location.longitude != null) {
            selectedLocation.value = LatLng(location.latitude, location.longitude)
        } else {
            weakContext?.get()?.let { showToast(it.getString(R.string.error_generic)) }
        }
    }

    override fun onGetLocationError(throwable: Throwable?) {
        weakContext?.get()?.let { showToast(it.getString(R.string.error_generic)) }
    }

    override fun onLocationAny() {
        showWaitBlack(false)
    }

    override fun onGetAddressFromApiSuccess(response: LocationResponse) {
        // The whole response is serialised, not just a formatted address line.
        selectedAddress.value = Gson().toJson(response)
    }

    override fun onGetAddressFromApiError(throwable: Throwable) {
        weakContext?.get()?.let { showToast(it.getString(R.string.error_generic)) }
    }

    override fun onGetAddressFromApiAny() {
        showWaitBlack(false)
    }
}
