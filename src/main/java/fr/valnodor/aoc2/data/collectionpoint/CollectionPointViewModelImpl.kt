/*
 * Turns a device position or a typed address into a collection point search and reports the
 * outcome through LiveData. A position goes first through reverse geocoding and a typed address
 * through forward geocoding, both in the stores repository. Their callbacks then start the
 * repository load with coordinates and, when one is known, an address. The position and the
 * searched address wait in fields between a request and its callback, so a newer request
 * overwrites them. The chosen point is then sent as the basket's shipping address.
 */
package fr.valnodor.aoc2.data.collectionpoint

import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.data.collectionpoint.local.ShippingMethodCollectionPointBody
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils

/**
 * The collection points of one collection point screen (one per scope of its activity view model):
 * loads them around a position or a searched address (resolved through the stores repository) and
 * sets the chosen one as the basket's shipping address.
 */
class CollectionPointViewModelImpl(
    private val collectionPointRepository: CollectionPointRepositoryImpl,
    aoc2SharedPreferences: Aoc2SharedPreferences,
    private val basketViewModel: BasketViewModelImpl,
    private val storesRepository: StoresRepository
) : CollectionPointViewModel, CollectionPointRepositoryImpl.CollectionPointsCallback,
    CollectionPointRepositoryImpl.UpdateShippingAddressCallback, StoresRepository.LocationCallback,
    StoresRepository.GetAddressCallBack {

    override val observablePackStationPickupPoints = MutableLiveData<List<LocalCollectionPoint>>()
    override val observableOnLoadCollectionPointsError = MutableLiveData<Boolean>()
    override val observableOnLoadCollectionPointsFinished = MutableLiveData<Boolean>()
    /**
     * True once the basket has the point as its shipping address; false when there is no basket id
     * or the call fails.
     */
    val observableOnUpdateShippingAddressSuccess = MutableLiveData<Boolean>()
    /**
     * Read back in onGetLocationFromApi, which passes the typed address along with the coordinates
     * found for it.
     */
    private var searchedAddress: String? = null
    /**
     * Latitude then longitude, read back by both reverse geocoding callbacks.
     */
    private var position: Pair<Double, Double>? = null

    /** The points around the position; the lockers are those of the address given. */
    fun loadCollectionPoints(latitude: Double, longitude: Double, address: String? = null) {
        collectionPointRepository.loadCollectionPoints(this, latitude, longitude, address)
    }

    /** The points around the device's position, with the lockers of the address found there. */
    fun loadCollectionPointsAround(latitude: Double, longitude: Double) {
        position = latitude to longitude
        // The query is the two numbers joined by a comma: 48.85 and 2.35 give "48.85,2.35".
        storesRepository.loadAddressFromApi(this, "$latitude,$longitude")
    }

    fun loadCollectionPoints(address: String) {
        // Stored before the request so that the location callback can find it.
        searchedAddress = address
        storesRepository.loadLocationFromApi(this, address)
    }

    /** Sends the point with the names and phone of the basket's billing address. */
    fun updateShippingAddress(collectionPoint: LocalCollectionPoint) {
        val remoteBasket = basketViewModel.remoteBasket
        val basketId = remoteBasket?.basketId
        // Without a basket id no call is made and failure is posted at once.
        if (basketId == null) {
            observableOnUpdateShippingAddressSuccess.value = false
            return
        }
        val billingAddress = remoteBasket.billing_address
        // The point's name goes in the body's address2. The point's own address2 is split at its
        // first space into postal code and city: "75001 Paris" gives "75001" and "Paris". With no
        // space, the whole text becomes the postal code and the city is empty.
        collectionPointRepository.updateShippingAddress(
            this, basketId, ShippingMethodCollectionPointBody(
                collectionPoint.id,
                billingAddress?.first_name,
                billingAddress?.last_name,
                collectionPoint.address1,
                collectionPoint.name,
                // address2 is "<postal code> <city>" as the repository writes it
                collectionPoint.address2?.substringBefore(" "),
                collectionPoint.address2?.substringAfter(" ", ""),
                LocaleUtils.getAppConfigCountry(),
                billingAddress?.phone
            )
        )
    }

    override fun onLoadCollectionPointsSuccess(collectionPoints: List<LocalCollectionPoint>) {
        // An empty result counts as an error, yet the empty list is still posted.
        observableOnLoadCollectionPointsError.value = collectionPoints.isEmpty()
        observablePackStationPickupPoints.value = collectionPoints
    }

    override fun onLoadCollectionPointsError(throwable: Throwable) {
        observableOnLoadCollectionPointsError.value = true
    }

    override fun onLoadCollectionPointsAny() {
        observableOnLoadCollectionPointsFinished.value = true
    }

    override fun onUpdateShippingAddressSuccess(remoteBasket: RemoteBasket) {
        // The basket view model gets the returned basket before success is posted.
        basketViewModel.updateRemoteBasket(remoteBasket)
        observableOnUpdateShippingAddressSuccess.value = true
    }

    override fun onUpdateShippingAddressError(throwable: Throwable) {
        observableOnUpdateShippingAddressSuccess.value = false
    }

    override fun onGetLocationFromApi(response: LocationResponse?) {
        val location = response?.location
        // Both coordinates are needed; a partial or missing location ends the search as failed.
        if (location?.latitude != null && location.longitude != null) {
            loadCollectionPoints(location.latitude!!, location.longitude!!, searchedAddress)
        } else {
            // Both flags are set here because no repository load starts, so its any-callback never
            // comes.
            observableOnLoadCollectionPointsError.value = true
            observableOnLoadCollectionPointsFinished.value = true
        }
    }

    override fun onGetLocationError(throwable: Throwable?) {
        observableOnLoadCollectionPointsError.value = true
        observableOnLoadCollectionPointsFinished.value = true
    }

    /**
     * Nothing to do here, since each location branch already sets the finished flag.
     */
    override fun onLocationAny() {}

    override fun onGetAddressFromApiSuccess(response: LocationResponse) {
        // The first geocoding result's formatted address goes along; with no result the address is
        // null.
        position?.let { (latitude, longitude) -> loadCollectionPoints(latitude, longitude, response.results?.firstOrNull()?.formattedAddress) }
    }

    override fun onGetAddressFromApiError(throwable: Throwable) {
        // Reverse geocoding failed, so the points are still loaded, only without an address.
        position?.let { (latitude, longitude) -> loadCollectionPoints(latitude, longitude) }
    }

    override fun onGetAddressFromApiAny() {}
}
