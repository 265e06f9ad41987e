/*
 * Fetches stores, geocoded locations, address and locality suggestions, store details, store
 * services and click and collect stores through the base class's serviceCall, using RxJava to do
 * the work on the io scheduler and deliver results on the main thread. Results are cached in
 * MutableLiveData fields and also pushed to listener interfaces. Most public load methods first
 * store their listener in a field, and the response handler reads that field when the result
 * arrives, so a newer call takes over the listener of a pending one. Plain and click and collect
 * lists page by PAGE_SIZE offsets, with flags that say whether more pages may exist.
 */
package fr.valnodor.aoc2.data.stores

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.maps.model.LatLng

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts
import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.local.LocalStoreWithServicesDetails
import fr.valnodor.aoc2.data.stores.local.StoreClickAndCollectShipmentData
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder
import fr.valnodor.aoc2.data.stores.remote.Store
import fr.valnodor.aoc2.data.woosmap.adress.Addresses
import fr.valnodor.aoc2.data.woosmap.locality.Localities
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.DistanceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicReference

/**
 * The serviceCall used in the methods comes from BaseSimpleRepository, because the constructor
 * parameter is not declared as a property. application is kept to build LocalStore and
 * LocalStoreWithServicesDetails from remote data, and the shared preferences supply the favourite
 * store id.
 */
class StoresRepository(
    internal val application: Application,
    private val aoc2SharedPreferences: Aoc2SharedPreferences,
    serviceCall: StoreServiceCall
) : BaseSimpleRepository<StoreServiceCall, Store>(serviceCall) {

    /**
     * Details from the last network store details load. getStoreDetailsById serves them again when
     * the requested id equals previousStore.
     */
    private val storeByIdResponse: MutableLiveData<LocalStoreWithServicesDetails>
    /**
     * Services cache filled by loadAllStoresServices. A non-empty value lets
     * loadStoresServicesList answer without a request, and getServiceDetailsById searches only
     * this value.
     */
    private val servicesList: MutableLiveData<List<ServiceFolder>>
    /**
     * Current click and collect stores. When loading more, each page is added to the existing
     * data. The coordinates search publishes it in onComplete, and findInCache, the load-more path
     * and the unavailable products update read it.
     */
    val observableClickAndCollectStoresData: MutableLiveData<ClickAndCollectStoresData>
    /**
     * Set true when a first-page store request fails and false when one completes.
     * getMoreStoresByLocation leaves it untouched.
     */
    var errorFetchingStores = MutableLiveData<Boolean>(false)
    var observableAddress : MutableLiveData<String>
    /**
     * Listener for the plain store list. Each load replaces it, and responses read the field when
     * they arrive, so they go to whichever listener is current at that moment.
     */
    var storesCallBack: StoresCallBack? = null
    private var autocompleteAddressCallback: AutocompleteAddressCallback? = null
    private var autocompleteLocalityCallback: AutocompleteLocalityCallback? = null
    /**
     * Id whose details are held in storeByIdResponse. It is null until the first store details
     * load succeeds, so the first request for any id always goes to the network.
     */
    private var previousStore: String? = null
    private var getAddressCallBack: GetAddressCallBack? = null
    /**
     * getLocationFromApi dereferences this with !!, so loadLocationFromApi must set it before the
     * request starts, as it does.
     */
    private var locationCallBack: LocationCallback? = null
    private var storeDetailsCallBack: StoreDetailsCallBack? = null
    private var clickAndCollectLocalStoreDetailsCallBack: ClickAndCollectLocalStoreDetailsCallBack? =
        null
    private var servicesCallBack: ServicesCallBack? = null
    private var storesCAndCCallback: StoresCAndCCallback? = null
    /**
     * Tells loadStoreDetailsById which caller started the load: false for getStoreDetails, true
     * for the click and collect details lookup.
     */
    private var detailsForClickAndCollect = false

    /**
     * Centre of the last plain store search, used by getMoreStoresByLocation for the following
     * pages. Double.MAX_VALUE means no centre yet, which isLastPositionStoresListValid checks.
     */
    var previousLongitude : Double
    var previousLatitude : Double

    /**
     * Last known user position, kept apart from the search centre so that a search elsewhere does
     * not move it. It stays Double.MAX_VALUE until updateCurrentLocation receives a non-null
     * position.
     */
    var myPositionLongitude : Double
    var myPositionLatitude : Double

    /**
     * Accumulated plain store list: the first page replaces it and later pages are added to it.
     */
    var observableStores: MutableLiveData<List<LocalStore>>
    /**
     * Stores found around the user's own position, written only while loadForCurrentPosition is
     * true.
     */
    var myPositionStoresList :  MutableLiveData<List<LocalStore>>

    /**
     * Whether another plain page may exist. It starts true and becomes false once a page comes
     * back empty or a next-page request fails.
     */
    var hasMore: MutableLiveData<Boolean>
    var hasMoreForClickAndCollect: MutableLiveData<Boolean>

    /**
     * Set true by updateCurrentLocation and false by loadStores. It decides whether responses are
     * also written to myPositionStoresList.
     */
    var loadForCurrentPosition : Boolean = false

    /**
     * Offset of the next plain page. Each new search resets it to 0, and it rises by PAGE_SIZE
     * after each page arrives, for example 0, then 20 after the first page, then 40 after the
     * second.
     */
    var index : Int
    /**
     * Offset of the click and collect page being requested. Unlike index, it is raised before the
     * request, so the first load uses 0 and the first load more uses 20.
     */
    var indexForClickAndCollect : Int
    /**
     * True while a click and collect load should add to the existing list rather than replace it.
     */
    var loadMoreForClickAndCollect : Boolean

    //region CLICK_N_COLLECT
    var clickAndCollectFavoriteStore: LocalStore? = null
    //endregion

    var locationResponse: LocationResponse? = null

    companion object {
        internal const val TAG = "StoresRepository"
        /**
         * Number of stores asked for per request, for both plain and click and collect paging.
         */
        private const val PAGE_SIZE = 20
        /**
         * Limit compared against DistanceUtils.calculateDistance in
         * isCurrentPositionStoresListValid. A distance at or beyond it makes the check fail.
         */
        private const val DISTANCE_MAX = 100f
    }

    /**
     * hasMore starts true so that the first loadMoreStores may send a request.
     * hasMoreForClickAndCollect starts without a value, so its observers receive nothing until a
     * load posts one.
     */
    init {
        index = 0
        indexForClickAndCollect = 0
        loadMoreForClickAndCollect = false
        previousLongitude = Double.MAX_VALUE
        previousLatitude = Double.MAX_VALUE
        myPositionLongitude =Double.MAX_VALUE
        myPositionLatitude = Double.MAX_VALUE
        observableStores = MutableLiveData()
        myPositionStoresList = MutableLiveData()
        hasMore = MutableLiveData(true)
        hasMoreForClickAndCollect = MutableLiveData()
        storeByIdResponse = MutableLiveData()
        servicesList = MutableLiveData()
        observableClickAndCollectStoresData = MutableLiveData()
        observableAddress = MutableLiveData()
    }

    /**
     * Loads the first page around the user's position. A null position keeps the previously stored
     * coordinates, which may still be the Double.MAX_VALUE markers. When updatePreviousPosition is
     * true, the position also becomes the centre for later pages.
     */
    fun updateCurrentLocation(
        storesCallBack: StoresCallBack,
        myPositionLatLng: LatLng?,
        updatePreviousPosition: Boolean,
        addressResult: String?
    ) {
        this.storesCallBack = storesCallBack
        loadForCurrentPosition = true

        if(myPositionLatLng != null){
            this.myPositionLongitude = myPositionLatLng!!.longitude
            this.myPositionLatitude = myPositionLatLng!!.latitude

            if(updatePreviousPosition){
                this.previousLongitude = myPositionLatLng!!.longitude
                this.previousLatitude = myPositionLatLng!!.latitude
            }

        }
        // The address text is published before the request starts, so observers see it even if the
        // store load fails.
        observableAddress.value = addressResult
        getStoresByLocation(myPositionLatitude,myPositionLongitude)
    }


    /**
     * Searches around an arbitrary point. The point becomes the paging centre, while the user's
     * own position and myPositionStoresList stay as they were.
     */
    fun loadStores(storesCallBack: StoresCallBack,latLng: LatLng) {
        this.storesCallBack = storesCallBack
        loadForCurrentPosition = false

        this.previousLatitude = latLng.latitude
        this.previousLongitude = latLng.longitude

        getStoresByLocation(latLng.latitude,latLng.longitude)

    }


    fun refreshStores(storesCallBack: StoresCallBack) {
        this.storesCallBack = storesCallBack
        // Assigning a LiveData its own value makes it notify its observers again without any
        // request; setValue must run on the main thread.
        observableStores.value = observableStores.value
        observableAddress.value = observableAddress.value

        // A null list, which means no load has succeeded yet, skips onStoresResponse, but
        // onStoresAny is still called.
        observableStores.value?.let { storesList ->
            storesCallBack.onStoresResponse(storesList,hasMore.value==true)
        }

        storesCallBack.onStoresAny()
    }

    /**
     * Requests the next page only while hasMore is true. Otherwise it replays the current list
     * with hasMore false, so the caller still gets a response and the Any call.
     */
    fun loadMoreStores() {
        hasMore.value
        if(hasMore.value==true){
            getMoreStoresByLocation()
        }
        else {
            hasMore.value = false
            observableStores.value?.let { storesList ->
                storesCallBack?.onStoresResponse(storesList,false)
            }
            storesCallBack?.onStoresAny()
        }
    }

    /**
     * The address is published right after the request is started; the geocoding result arrives
     * later on the main thread.
     */
    fun loadLocationFromApi(locationCallback: LocationCallback, address: String) {
        this.locationCallBack = locationCallback
        getLocationFromApi(address)
        observableAddress.value = address
    }

    fun loadAddressFromApi(
        addressCallback: GetAddressCallBack?,
        latlng: String
    ) {
        this.getAddressCallBack = addressCallback
        getAddressFromApi(latlng)
    }

    fun loadAutocompleteLocalitiesFromWoosmap(
        autocompleteLocalityCallback: AutocompleteLocalityCallback,
        input: String
    ) {
        this.autocompleteLocalityCallback = autocompleteLocalityCallback
        getAutocompleteLocalitiesFromWoosmap(input)
    }

    fun loadAutocompleteAdressFromWoosmap(
        autocompleteAddressCallback: AutocompleteAddressCallback,
        input: String
    ) {
        this.autocompleteAddressCallback = autocompleteAddressCallback
        getAutocompleteAddressesFromWoosmap(input)
    }

    fun getStoreDetails(
        storeDetailsCallback: StoreDetailsCallBack?,
        storeId: String
    ) {
        storeDetailsCallBack = storeDetailsCallback
        getStoreDetailsById(storeId)
    }

    fun getClickAndCollectLocalStoreDetails(
        clickAndCollectLocalStoreDetailsCallBack: ClickAndCollectLocalStoreDetailsCallBack,
        storeId: String
    ) {
        this.clickAndCollectLocalStoreDetailsCallBack =
            clickAndCollectLocalStoreDetailsCallBack
        getCLickAndCollectLocalStoreDetailsById(storeId)
    }

    fun loadStoresServices(servicesCallBack: ServicesCallBack){
        this.servicesCallBack = servicesCallBack
        loadStoresServicesList()
    }

    /**
     * Sends the chosen store and variant to the service. selectedStore is the same object handed
     * to storeSelectionMapper and storeSelectionObserver, giving the background map and the
     * main-thread observer one shared slot.
     */
    fun onStoreForClickAndCollectSelected(
        storesCAndCCallback: StoresCAndCCallback,
        productVariantId: String?,
        storeId: String?
    ) {
        this.storesCAndCCallback = storesCAndCCallback
        val selectedStore = AtomicReference<Any>()
        serviceCall.setStoreForProductDeliveryClickAndCollect(productVariantId, storeId)
            .subscribeOn(Schedulers.io())
            .map(storeSelectionMapper(selectedStore))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(storeSelectionObserver(storesCAndCCallback, selectedStore))
    }


    /**
     * Starts a fresh click and collect search at offset 0 in replace mode, so the result replaces
     * any previous list.
     */
    fun loadStoresForClickAndCollect(
        storesCAndCCallback: StoresCAndCCallback,
        latitude: Double,
        longitude: Double,
        basketVariantIds: String,
        openedInCheckoutFlow: Boolean
    ) {
        indexForClickAndCollect = 0
        loadMoreForClickAndCollect = false
        this.storesCAndCCallback = storesCAndCCallback
        loadStoresForClickAndCollect(
            latitude,
            longitude,
            basketVariantIds,
            indexForClickAndCollect,
            openedInCheckoutFlow
        )
    }

    /**
     * Loads the next click and collect page around the coordinates of the current list. The offset
     * is raised even when there is no current data or no latLng, and in that case nothing is
     * requested and no callback fires.
     */
    fun loadMoreStoresForClickAndCollect(
        storesCAndCCallback: StoresCAndCCallback,
        BasketVariantIds: String,
        openedInCheckoutFlow: Boolean
    ) {
        this.storesCAndCCallback = storesCAndCCallback
        indexForClickAndCollect+= PAGE_SIZE
        loadMoreForClickAndCollect = true
        observableClickAndCollectStoresData.value?.let {
            it.latLng?.let { location->
                loadStoresForClickAndCollect(
                    location.latitude,
                    location.longitude,
                    BasketVariantIds,
                    indexForClickAndCollect,
                    openedInCheckoutFlow
                )
            }
        }

    }

    /**
     * Click and collect search around a typed address. The address is geocoded first, then the
     * store stages run. The three AtomicReferences carry values between stages that run on other
     * threads than this call.
     */
    fun loadStoresForClickAndCollectForAddress(
        storesCAndCCallback: StoresCAndCCallback,
        item: String,
        variantIds: String?,
        openedInCheckoutFlow: Boolean
    ) {
        this.storesCAndCCallback = storesCAndCCallback
        val clickAndCollectStoresListTemp = AtomicReference<Any>()
        // The favourite id is read once here, before the request, and handed to the favourite
        // stage.
        val FavoriteStoreId = aoc2SharedPreferences.getMyFavoriteStoreId()
        val clickAndCollectStoresListDataTemp = AtomicReference<ClickAndCollectStoresData>()
        val locationLatLng = AtomicReference<LatLng>()

        indexForClickAndCollect = 0
        loadMoreForClickAndCollect = false
        serviceCall
            .getLocationFromApi(item)
            .subscribeOn(Schedulers.io())
            .flatMap(addressLocationFlattener(locationLatLng, this, variantIds, openedInCheckoutFlow))
            .map {
                // The second component of the response holds the remote stores; a null or empty
                // value leaves an empty list.
                var locationStores: List<LocalStore>? = ArrayList()

                if( it.component2()!=null && !CollectionUtils.isEmpty(
                        it.component2()
                    )){
                    locationStores = getLocalStoresFromRemote(
                        it.component2()!!
                    )
                }

                val clickAndCollectStoresData = ClickAndCollectStoresData()
                // Reads the coordinates from locationLatLng, which was handed to the earlier
                // flattener stage; AtomicReference.get returns null if nothing was set.
                clickAndCollectStoresData.latLng = locationLatLng.get()
                clickAndCollectStoresData.storesList = locationStores
                clickAndCollectStoresData.isClearAction = false
                clickAndCollectStoresListDataTemp.set(clickAndCollectStoresData)
                val size = locationStores?.size ?: 0
                // postValue is used because this map runs on the io scheduler, where setValue
                // would throw. Any store at all on this first page means another page may exist.
                this.hasMoreForClickAndCollect.postValue(size > 0)
                clickAndCollectStoresData
            }
            .flatMap(favoriteAddressStoresFlattener(FavoriteStoreId, this, variantIds))
            .flatMap(addressStoresFlattener(clickAndCollectStoresListTemp, this, variantIds, openedInCheckoutFlow))
            .map(addressStoresMapper(openedInCheckoutFlow, clickAndCollectStoresListDataTemp, this, clickAndCollectStoresListTemp))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(addressStoresObserver(storesCAndCCallback, this, clickAndCollectStoresListDataTemp))
    }

    /**
     * The listener goes straight to the observer rather than into a field, so overlapping calls
     * each reach their own listener.
     */
    fun getClickAndCollectStoreById(
        storeClickAndCollectDetailsCallBack: StoreClickAndCollectDetailsCallBack,
        storeId: String,
        basketItemIdsList: String?
    ) {
        serviceCall.getClickAndCollectStoreById(storeId, basketItemIdsList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(clickAndCollectStoreByIdObserver(storeClickAndCollectDetailsCallBack))
    }

    /**
     * Looks up a service in the cached list only and makes no request. With no cached list, or an
     * empty one, neither callback is invoked. Otherwise the first id match is reported, and no
     * match calls onGetServiceDetailsByIdNotFound.
     */
    fun getServiceDetailsById(
        serviceDetailCallback: ServiceDetailCallback,
        serviceId: String
    ) {
        var found = false
        if (!CollectionUtils.isEmpty(servicesList.value)) {
            for (serviceFolder in servicesList.value!!) {
                if (serviceFolder.id != null && serviceFolder.id == serviceId) {
                    found = true
                    serviceDetailCallback.onGetServiceDetailsByIdSuccess(serviceFolder)
                    break
                }
            }
            if (!found) {
                serviceDetailCallback.onGetServiceDetailsByIdNotFound()
            }
        }
    }

    /**
     * A cached non-empty list is answered at once, without onServicesAny. A missing or empty list
     * triggers a full load, so an empty server result is fetched again on the next call.
     */
    private fun loadStoresServicesList() {
        if (servicesList.value != null && !servicesList.value!!.isEmpty()) {
            servicesCallBack?.onLoadStoresServicesResponse(servicesList.value)
        } else {
            loadAllStoresServices()
        }
    }

    /**
     * A cache hit, when the id equals previousStore, delivers the stored details and
     * onStoreDetailsAny synchronously. Example: getStoreDetails for "A" loads from the network; a
     * second call for "A" answers from storeByIdResponse; a call for "B" loads again.
     */
    private fun getStoreDetailsById(storeId: String) {
        if (storeId == previousStore) {
            storeDetailsCallBack!!.onGetStoreDetailsByIdResponse(storeByIdResponse.value)
            storeDetailsCallBack!!.onStoreDetailsAny()

        } else {
            detailsForClickAndCollect = false
            loadStoreDetailsById(storeId)
        }
    }

    /**
     * Looks first in the current click and collect list. A hit returns the plain LocalStore with
     * no request. A miss loads full details with the flag set, so the response is routed back to
     * this listener.
     */
    private fun getCLickAndCollectLocalStoreDetailsById(storeId: String) {
        val clickAndCollectLastStore = findInCache(storeId)
        if(clickAndCollectLastStore!=null){
            clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsByIdResponse(
                clickAndCollectLastStore
            )
            clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsAny()
        }else {
            detailsForClickAndCollect = true
            loadStoreDetailsById(storeId)
        }
    }

    /**
     * Searches the current click and collect list by id, in order. Null data or an empty list
     * gives null.
     */
    private fun findInCache(storeId: String) : LocalStore? {
        if (observableClickAndCollectStoresData.value != null && CollectionUtils.isNotEmpty(
                observableClickAndCollectStoresData.value!!.storesList
            )
        ) {
            for (store in observableClickAndCollectStoresData.value!!.storesList!!) {
                if (store.id == storeId) {
                    return store
                }
            }
        }
        return null
    }

    /**
     * Attaches unavailable products to the matching stores of the current click and collect list,
     * changing them in place. Stores missing from the map keep their data, and the LiveData is not
     * re-set, so observers are not notified.
     */
    fun updateCurrentClickAndCollectStoresUnavailableProducts(clickAndCollectStoresUnavailableProductsMap: Map<String, List<StoreClickAndCollectUnavailableProducts>>) {
        if (CollectionUtils.isNotEmpty(clickAndCollectStoresUnavailableProductsMap)) {
            val clickAndCollectStoresSForCurrentAddressAndOne = observableClickAndCollectStoresData.value
            if (clickAndCollectStoresSForCurrentAddressAndOne != null && CollectionUtils.isNotEmpty(
                    clickAndCollectStoresSForCurrentAddressAndOne.storesList
                )
            ) {
                for (store in clickAndCollectStoresSForCurrentAddressAndOne.storesList!!) {
                    if (clickAndCollectStoresUnavailableProductsMap.containsKey(store.id)) {
                        store.setStoreUnavailableProductsDataList(
                            clickAndCollectStoresUnavailableProductsMap[store.id]
                        )
                    }
                }
            }
        }
    }

    /**
     * On success the response is stored in locationResponse for later reads. onLocationAny follows
     * both onNext and onError but not onComplete, so it fires once per result.
     */
    private fun getLocationFromApi(location: String) {
        serviceCall.getLocationFromApi(location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LocationResponse> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onSubscribe")
                }

                override fun onNext(locationResponse: LocationResponse) {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onNext ")
                    this@StoresRepository.locationResponse = locationResponse
                    locationCallBack!!.onGetLocationFromApi(locationResponse)
                    locationCallBack!!.onLocationAny()
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "getAddressLocationFromGoogleMap onError")
                    locationCallBack!!.onGetLocationError(e)
                    locationCallBack!!.onLocationAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onComplete")
                }
            })
    }

    /**
     * Unlike getLocationFromApi, success calls only onGetAddressFromApiSuccess, and the closing
     * onGetAddressFromApiAny comes from onComplete. On error it comes right after the error
     * callback.
     */
    private fun getAddressFromApi(location: String) {
        serviceCall.getAddressFromApi(location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LocationResponse> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onSubscribe")
                }

                override fun onNext(addressResponse: LocationResponse) {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onNext ")
                    this@StoresRepository.locationResponse = addressResponse
                    getAddressCallBack!!.onGetAddressFromApiSuccess(addressResponse)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "getAddressLocationFromGoogleMap onError")
                    getAddressCallBack!!.onGetAddressFromApiError(e)
                    getAddressCallBack!!.onGetAddressFromApiAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getAddressLocationFromGoogleMap onComplete")
                    getAddressCallBack!!.onGetAddressFromApiAny()
                }
            })
    }

    /**
     * Suggestions are delivered through onNext. The Any callback closes both the error path and
     * the completion path.
     */
    private fun getAutocompleteAddressesFromWoosmap(query: String) {
        serviceCall.getAutocompleteAddressesFromWoosmap(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Addresses> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getAutocompleteAddressesFromWoosmap onSubscribe")
                }

                override fun onNext(addresses: Addresses) {
                    Aoc2Log.d(TAG, "getAutocompleteAddressesFromWoosmap onNext")
                    autocompleteAddressCallback!!.onGetAutocompleteAddressSuccess(addresses)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "getAutocompleteAddressesFromWoosmap onError")
                    autocompleteAddressCallback!!.onGetAutocompleteAddressError(e)
                    autocompleteAddressCallback!!.onGetAutocompleteAddressAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getAutocompleteAddressesFromWoosmap onComplete")
                    autocompleteAddressCallback!!.onGetAutocompleteAddressAny()
                }
            })
    }

    /**
     * Uses the same callback order as the address autocomplete: success on onNext, and the Any
     * callback after an error or after completion.
     */
    private fun getAutocompleteLocalitiesFromWoosmap(query: String) {
        serviceCall.getAutocompleteLocalitiesFromWoosmap(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Localities> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getAutocompleteLocalitiesFromWoosmap onSubscribe")
                }

                override fun onNext(localities: Localities) {
                    Aoc2Log.d(TAG, "getAutocompleteLocalitiesFromWoosmap onNext")
                    autocompleteLocalityCallback!!.onGetAutocompleteLocalitySuccess(localities)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "getAutocompleteLocalitiesFromWoosmap onError")
                    autocompleteLocalityCallback!!.onGetAutocompleteLocalityError(e)
                    autocompleteLocalityCallback!!.onGetAutocompleteLocalityAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getAutocompleteLocalitiesFromWoosmap onComplete")
                    autocompleteLocalityCallback!!.onGetAutocompleteLocalityAny()
                }
            })
    }

    /**
     * First page of plain stores. The offset is reset to 0 before the request, remote stores are
     * converted to LocalStore before observeOn, and the resulting list replaces observableStores.
     */
    private fun getStoresByLocation(
        latitude: Double,
        longitude: Double
    ) {
        index = 0
        serviceCall
            .getStoresByLocation(
                latitude,
                longitude,
                PAGE_SIZE
            )
            .subscribeOn(Schedulers.io())
            .map(storesByLocationExtractor)
            .map{ storesList -> getLocalStoresFromRemote(storesList) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<LocalStore>> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.e(
                        TAG, "getStoresByLocation onSubscribe"
                    )
                }

                override fun onNext(storesList: List<LocalStore>) {
                    Aoc2Log.d(
                        TAG, "getStoresByLocation onNext "
                    )

                    // Only a search started from the user's position refreshes
                    // myPositionStoresList.
                    if(loadForCurrentPosition == true) {
                        myPositionStoresList.value = storesList
                    }

                    // Only an empty page ends paging; any stores at all, even fewer than
                    // PAGE_SIZE, keep hasMore true.
                    val hasMore = storesList.size > 0
                    observableStores.value = storesList
                    this@StoresRepository.hasMore.value = hasMore

                    storesCallBack?.onStoresResponse(storesList,hasMore)
                    storesCallBack?.onStoresAny()
                    // The offset is raised only after a page arrives, so a failed request leaves
                    // it where it was.
                    index+= PAGE_SIZE

                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(
                        TAG, "getStoresByLocation onError"
                    )
                    storesCallBack?.onStoresError(e)
                    storesCallBack?.onStoresAny()
                    // Lets observers tell a failed first page apart from an empty one.
                    errorFetchingStores.value = true
                }

                override fun onComplete() {
                    Aoc2Log.d(
                        TAG, "getStoresByLocation onComplete"
                    )
                    errorFetchingStores.value = false
                }
            })
    }

    /**
     * Loads the next plain page from previousLatitude and previousLongitude at the current offset.
     * Where subscribeOn sits in the chain does not change its effect, and the conversions run
     * before observeOn moves delivery to the main thread.
     */
    private fun getMoreStoresByLocation() {
            serviceCall
                .getStoresByLocation(
                    previousLatitude,
                    previousLongitude,
                    PAGE_SIZE,
                    index
                )
                .map(moreStoresByLocationExtractor)
                .map { list-> getLocalStoresFromRemote(list) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<List<LocalStore>> {
                    override fun onSubscribe(d: Disposable) {
                        Aoc2Log.d(
                            TAG, "getStoresByLocation onSubscribe",
                            false
                        )
                    }

                    override fun onNext(storesList: List<LocalStore>) {
                        Aoc2Log.d(
                            TAG, "getStoresByLocation onNext",
                            false
                        )

                        // Adds the page to the stored lists in place and re-sets them so observers
                        // are notified. This relies on the first page having stored a list that
                        // can be cast to MutableList.
                        if(loadForCurrentPosition ) {
                            val myStoresList = myPositionStoresList.value as MutableList<LocalStore>
                            myStoresList.addAll(storesList)
                            myPositionStoresList.value = myStoresList
                        }

                        val hasMore = storesList.size > 0
                        val observableStoresList =
                            observableStores.value as MutableList<LocalStore>
                        observableStoresList.addAll(storesList)
                        observableStores.value = observableStoresList
                        this@StoresRepository.hasMore.value = hasMore

                        // The listener receives the whole accumulated list, not just the new page.
                        storesCallBack?.onStoresResponse(observableStoresList,hasMore)
                        storesCallBack?.onStoresAny()
                        // Moves to the following page offset only after a page has arrived.
                        index+=PAGE_SIZE
                    }

                    override fun onError(e: Throwable) {
                        Aoc2Log.e(
                            TAG, "getStoresByLocation onError"
                        )
                        storesCallBack?.onStoresError(e)
                        storesCallBack?.onStoresAny()
                        // A failed next page ends paging until a new first-page load sets hasMore
                        // again.
                        hasMore.value = false
                    }

                    override fun onComplete() {
                        Aoc2Log.d(
                            TAG, "getStoresByLocation onComplete",
                            false
                        )
                    }
                })
    }

    /**
     * Shared worker for click and collect loads. The caller supplies the offset, the favourite id
     * is read once, and the map either adds the page to the current data or builds new data.
     * clickAndCollectStoresListTemp keeps the built data for onComplete, which publishes it.
     */
    private fun loadStoresForClickAndCollect(
        latitude: Double,
        longitude: Double,
        variantIds: String,
        index: Int,
        openedInCheckoutFlow: Boolean
    ) {
        val clickAndCollectStoresListTemp = AtomicReference<ClickAndCollectStoresData>()
        val clickAndCollectStoreForProductTemp =
            AtomicReference<Any>()
        val favoriteStoreId = aoc2SharedPreferences.getMyFavoriteStoreId()
        val pageStoresCount = AtomicReference<Int>(0)
        serviceCall
            .getStoresForClickAndCollectByCoordinates(
                latitude,
                longitude,
                variantIds,
                PAGE_SIZE,
                index,
                openedInCheckoutFlow
            )
            .subscribeOn(Schedulers.io())
            .map {
                // The second component holds the remote stores; a null or empty value leaves an
                // empty page.
                var locationStores: List<LocalStore> = ArrayList()
                if( it.component2()!=null && !CollectionUtils.isEmpty(
                        it.component2()
                    )){
                    locationStores = getLocalStoresFromRemote(
                        it.component2()!!
                    )
                }
                var clickAndCollectStoresData = observableClickAndCollectStoresData.value;
                // Adds to the existing data only when loading more and data exists. A first load,
                // or a load more with no data, starts new data.
                if(clickAndCollectStoresData!=null && loadMoreForClickAndCollect == true) {
                    clickAndCollectStoresData.addMoreStores(locationStores)
                }else {
                    clickAndCollectStoresData = ClickAndCollectStoresData()
                    clickAndCollectStoresData.storesList = locationStores
                }
                clickAndCollectStoresData.isClearAction = false
                // Stores the request coordinates so that loadMoreStoresForClickAndCollect can ask
                // for the next page around the same point.
                clickAndCollectStoresData.latLng = LatLng(latitude, longitude)
                clickAndCollectStoresListTemp.set(clickAndCollectStoresData)
                // The page size is counted before the favourite stage may add a store, so the
                // favourite alone never counts as another page.
                pageStoresCount.set(locationStores.size)
                clickAndCollectStoresData
            }
            .flatMap(favoriteStoresFlattener(favoriteStoreId, this, variantIds))
            .flatMap(coordinateStoresFlattener(clickAndCollectStoreForProductTemp, this, variantIds, openedInCheckoutFlow))
            .map(coordinateStoresMapper(openedInCheckoutFlow, clickAndCollectStoresListTemp, this, clickAndCollectStoreForProductTemp))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ClickAndCollectStoresData> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getStoresForCAndC onSubscribe")
                }

                override fun onNext(clickAndCollectStoresData: ClickAndCollectStoresData) {
                    Aoc2Log.d(TAG, "getStoresForCAndC onNext")
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "getStoresForCAndC onError")
                    storesCAndCCallback?.onGetStoresForCAndCError(e)
                    storesCAndCCallback?.onGetStoresForCAndCAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getStoresForCAndC onComplete")
                    // The data is published and reported only here, after the whole chain has
                    // ended.
                    observableClickAndCollectStoresData.value = clickAndCollectStoresListTemp.get()
                    storesCAndCCallback?.onGetStoresForCAndCSuccess(
                        clickAndCollectStoresListTemp.get(),
                        clickAndCollectFavoriteStore,
                        loadMoreForClickAndCollect
                    )
                    storesCAndCCallback?.onGetStoresForCAndCAny()
                    // Set on completion, since onNext is skipped when no favourite store is
                    // fetched. postValue is used because hasMoreForClickAndCollect may also be
                    // posted from background maps. As with the plain list, only an empty page ends
                    // the paging.
                    hasMoreForClickAndCollect.postValue(pageStoresCount.get() > 0)
                }
            })
    }

    /**
     * Marks the store as favourite and appends it unless an equal store is already listed.
     * Example: list [A, B] with favourite C gives [A, B, C], and clickAndCollectFavoriteStore
     * becomes C. With favourite B the list is unchanged and the field keeps its old value. Null
     * data is returned as null.
     */
    @androidx.annotation.VisibleForTesting
    internal fun addFavoriteStoreIfNotExists(
        clickAndCollectStoresData: ClickAndCollectStoresData?,
        favoriteSTore: LocalStore
    ): ClickAndCollectStoresData? {
        if (clickAndCollectStoresData != null) {
            var clickAndCollectStoresForCurrentAddressAndOne =
                clickAndCollectStoresData.storesList
            favoriteSTore.isFavorite = true
            // When CollectionUtils reports the list empty, a new ArrayList takes its place so the
            // favourite can be added.
            if (CollectionUtils.isEmpty(clickAndCollectStoresForCurrentAddressAndOne)) {
                clickAndCollectStoresForCurrentAddressAndOne =
                    ArrayList()
            }
            if (!clickAndCollectStoresForCurrentAddressAndOne!!.contains(favoriteSTore)) {
                clickAndCollectStoresForCurrentAddressAndOne.add(favoriteSTore)
                clickAndCollectFavoriteStore = favoriteSTore
            }
            clickAndCollectStoresData.storesList =
                clickAndCollectStoresForCurrentAddressAndOne
        }
        return clickAndCollectStoresData
    }

    /**
     * The flag is copied before the request, so a later call that changes
     * detailsForClickAndCollect cannot redirect this response. Remote data is wrapped in
     * LocalStoreWithServicesDetails before observeOn.
     */
    private fun loadStoreDetailsById(
        storeId: String
    ) {
        val forClickAndCollect = detailsForClickAndCollect
        serviceCall.getStoreById(storeId)
            .subscribeOn(Schedulers.io())
            .map { localStoreWithServicesDetails ->
                LocalStoreWithServicesDetails(
                    application,
                    localStoreWithServicesDetails
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LocalStoreWithServicesDetails> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "loadStoreDetailsById onSubscribe", false)
                }

                override fun onNext(storeDetails: LocalStoreWithServicesDetails) {
                    Aoc2Log.d(TAG, "loadStoreDetailsById onNext", false)
                    // A single load serves two callers. The response goes to the caller that
                    // started the request, and only for store details is the cache updated.
                    if (!forClickAndCollect && storeDetailsCallBack != null) {
                        storeByIdResponse.value = storeDetails
                        // previousStore is recorded together with storeByIdResponse, so a later
                        // getStoreDetails for that id returns the matching cached details.
                        previousStore = storeId
                        storeDetailsCallBack!!.onGetStoreDetailsByIdResponse(storeDetails)
                        storeDetailsCallBack!!.onStoreDetailsAny()
                    }
                    else {
                        clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsByIdResponse(storeDetails)
                        clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsAny()

                    }

                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "loadStoreDetailsById onError")
                    // Uses the same routing as onNext. The click and collect listener receives
                    // only the error message, not the throwable.
                    if (!forClickAndCollect && storeDetailsCallBack != null) {
                        storeDetailsCallBack!!.onGetStoreDetailsByIdError(e)
                        storeDetailsCallBack!!.onStoreDetailsAny()
                    }
                    else {
                        clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsByIdError(e.message)
                        clickAndCollectLocalStoreDetailsCallBack?.onLocalStoreDetailsAny()
                    }
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "loadStoreDetailsById onComplete", false)
                }
            }
            )
    }

    /**
     * Sets the shipment address on the basket, then patches the basket with the store. A null
     * basketId does nothing and calls no callback. A null storeId makes the flatMap lambda return
     * null, which RxJava reports to the observer as an error.
     */
    fun setStoreClickAndCollectShipmentAddressAndUpdateBasket(
        storeClickAndCollectShipmentAddressCallback: StoreClickAndCollectShipmentAddressCallback,
        basketId: String?,
        storeId: String?,
        storeClickAndCollectShipmentData: StoreClickAndCollectShipmentData
    ) {
        basketId?.let { id ->
            serviceCall.setStoreClickAndCollectShipmentAddress(id, storeClickAndCollectShipmentData)
                .subscribeOn(Schedulers.io())
                .flatMap{
                    storeId?.let { storeId ->
                        serviceCall.patchBasketWithStoreClickAndCollectShipmentAddress(id, storeId)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shipmentAddressObserver(storeClickAndCollectShipmentAddressCallback))
        }
    }

    /**
     * Fetches the services, flattens them to single items, filters them, and gathers the remaining
     * ones into one list. The observer therefore gets exactly one onNext, which may hold an empty
     * list.
     */
    private fun loadAllStoresServices() {
        serviceCall
            .getStoresServices()
            .subscribeOn(Schedulers.io())
            .map(storesServicesExtractor)
            .flatMap(storesServicesFlattener)
            .filter(storesServicesFilter)
            .toList()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ServiceFolder>> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "loadAllStoresServices onSubscribe", false)
                }

                override fun onNext(servicesResponse: List<ServiceFolder>) {
                    Aoc2Log.d(TAG, "loadAllStoresServices onNext", false)
                    // Caches the list for loadStoresServicesList and getServiceDetailsById.
                    servicesList.value = servicesResponse
                    servicesCallBack?.onLoadStoresServicesResponse(servicesResponse)
                    servicesCallBack?.onServicesAny()

                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "loadAllStoresServices onError")
                    servicesCallBack?.onLoadAllStoresServicesError(e)
                    servicesCallBack?.onServicesAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "loadAllStoresServices onComplete", false)
                }
            })
    }

    /**
     * Function-style accessors that return the same LiveData objects the public properties expose.
     */
    fun hasMore(): MutableLiveData<Boolean> {
        return hasMore
    }

    fun hasMoreForClickAndCollect(): MutableLiveData<Boolean> {
        return hasMoreForClickAndCollect
    }

    /**
     * Sets isFavorite on every listed store, true only where the id equals favoriteStoreId. It
     * then re-sets the LiveData to notify observers and passes the list to refreshStoreData, which
     * does nothing unless the listener overrides it.
     */
    fun setFavoriteStoreIdInStores(favoriteStoreId: String?) {
        if (observableStores.value != null && !observableStores.value!!.isEmpty()) {
            for (store in observableStores.value!!) {
                store.isFavorite = store.id == favoriteStoreId
            }
        }
        observableStores.value = observableStores.value
        storesCallBack?.refreshStoreData(observableStores.value)
    }

    /**
     * True once a search centre exists, that is after loadStores, or after updateCurrentLocation
     * with a position and updatePreviousPosition set to true.
     */
    fun isLastPositionStoresListValid() : Boolean{
        return previousLatitude != Double.MAX_VALUE && previousLongitude != Double.MAX_VALUE
    }

    /**
     * True only when the given point is not a Double.MAX_VALUE marker and lies closer than
     * DISTANCE_MAX to the stored user position, as measured by DistanceUtils.calculateDistance.
     */
    fun isCurrentPositionStoresListValid(latLng: LatLng) : Boolean{
        return latLng.latitude != Double.MAX_VALUE
                && latLng.longitude != Double.MAX_VALUE
                && DistanceUtils.calculateDistance (myPositionLatitude,myPositionLongitude,latLng.latitude,latLng.longitude) < DISTANCE_MAX
    }

    /**
     * Wraps each remote Store in a LocalStore and flags the one whose id matches the saved
     * favourite. That store also becomes clickAndCollectFavoriteStore, even when the call comes
     * from the plain store list. A null list gives an empty list.
     */
    private fun getLocalStoresFromRemote(storesList: List<Store>?): List<LocalStore> {
        val copyStoreList: MutableList<LocalStore> = ArrayList()

        val mFavoriteStoreId = aoc2SharedPreferences.getMyFavoriteStoreId()
        if (storesList != null) {
            for (store in storesList) {
                val localStore = LocalStore(application, store)

                if (mFavoriteStoreId != null && mFavoriteStoreId == store.id) {
                    localStore.isFavorite = true
                    clickAndCollectFavoriteStore = localStore
                } else {
                    localStore.isFavorite = false
                }
                copyStoreList.add(localStore)
            }
        }

        return copyStoreList
    }

    @androidx.annotation.VisibleForTesting
    fun resetClickAndCollectStoresList() {
        // Null makes findInCache and the load-more path see no data.
        observableClickAndCollectStoresData.value = null
    }

    @androidx.annotation.VisibleForTesting
    fun clearClickAndCollectStoresList() {
        // Unlike the reset, this leaves a non-null ClickAndCollectStoresData built with true.
        observableClickAndCollectStoresData.value = ClickAndCollectStoresData(true)
    }

    //region SUB_CLASSES

    interface StoresCallBack {
        /**
         * Called with the whole accumulated list on every page, together with the paging flag.
         */
        fun onStoresResponse(
            localStoreWithSBeds: List<LocalStore>,
            hasMore : Boolean
        )
        fun onStoresError(throwable: Throwable?)
        /**
         * Optional hook with an empty default, called from setFavoriteStoreIdInStores.
         */
        fun refreshStoreData(stores:  List<LocalStore>?) {}
        /**
         * Called after both the success and the error paths of store loads, and also by
         * refreshStores and loadMoreStores.
         */
        fun onStoresAny()
    }

    interface GetAddressCallBack {
        fun onGetAddressFromApiSuccess(response: LocationResponse)
        fun onGetAddressFromApiError(throwable: Throwable)
        fun onGetAddressFromApiAny()
    }

    /**
     * onLocationAny is called once after either onGetLocationFromApi or onGetLocationError.
     */
    interface LocationCallback {
        fun onGetLocationFromApi(response: LocationResponse?)
        fun onGetLocationError(throwable: Throwable?)
        fun onLocationAny()
    }

    interface AutocompleteAddressCallback {
        fun onGetAutocompleteAddressSuccess(addresses: Addresses)
        fun onGetAutocompleteAddressError(throwable: Throwable)
        fun onGetAutocompleteAddressAny()
    }

    interface AutocompleteLocalityCallback {
        fun onGetAutocompleteLocalitySuccess(localities: Localities?)
        fun onGetAutocompleteLocalityError(throwable: Throwable?)
        fun onGetAutocompleteLocalityAny()
    }

    /**
     * onStoreDetailsAny follows both the response and the error, including a response served from
     * the cache.
     */
    interface StoreDetailsCallBack {
        fun onGetStoreDetailsByIdResponse(storeDetails: LocalStoreWithServicesDetails?)
        fun onGetStoreDetailsByIdError(throwable: Throwable)
        fun onStoreDetailsAny()
    }

    /**
     * On a cache hit the response holds the listed store itself; after a network load it holds the
     * loaded details.
     */
    interface ClickAndCollectLocalStoreDetailsCallBack {
        fun onLocalStoreDetailsByIdResponse(
            localStore: LocalStore?
        )
        fun onLocalStoreDetailsByIdError(errorMessage: String?)
        fun onLocalStoreDetailsAny()
    }

    interface ServicesCallBack {
        fun onLoadStoresServicesResponse(servicesList: List<ServiceFolder>?)
        fun onLoadAllStoresServicesError(throwable: Throwable)
        fun onServicesAny()
    }

    interface ServiceDetailCallback {
        fun onGetServiceDetailsByIdSuccess(serviceDetails: ServiceFolder)
        fun onGetServiceDetailsByIdNotFound()
    }

    /**
     * onGetStoresForCAndCAny follows both the success and the error report of the coordinates
     * search.
     */
    interface StoresCAndCCallback {
        fun onStoreForClickAndCollectSelectedSuccess(deliveryAvailabilityData: CDeliveryAvailabilityData)
        fun onStoreForClickAndCollectSelectedError(throwable: Throwable?)
        fun onGetStoresForCAndCSuccess(
            clickAndCollectStoresData: ClickAndCollectStoresData?,
            favoriteStore: LocalStore?,
            isFromLoadMore: Boolean
        )
        fun onGetStoresForCAndCError(throwable: Throwable?)
        fun onGetStoresForCAndCAny()
    }

    /**
     * Listener for getClickAndCollectStoreById, handed directly to
     * clickAndCollectStoreByIdObserver.
     */
    interface StoreClickAndCollectDetailsCallBack {
        fun onStoreClickAndCollectDetailsSuccess(store: Store?)
        fun onStoreClickAndCollectDetailsFail(errorMessage: String?)
        fun onStoreClickAndCollectDetailsAny()
    }

    /**
     * Listener for setStoreClickAndCollectShipmentAddressAndUpdateBasket, handed directly to
     * shipmentAddressObserver.
     */
    interface StoreClickAndCollectShipmentAddressCallback {
        fun onSettingStoreClickAndCollectShipmentAddressSuccessful(remoteBasket: RemoteBasket?)
        fun onStoreClickAndCollectShipmentAddressFailed(throwable: Throwable?)
        fun onSettingStoreClickAndCollectShipmentAddressAny()
    }

    //endregion

}
