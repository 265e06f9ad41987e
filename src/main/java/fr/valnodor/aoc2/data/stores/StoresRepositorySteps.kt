/*
 * Provides the pieces that the store request chains plug in, so each chain only composes them.
 * Every factory builds its step object once and returns a thin Rx wrapper around it, so all
 * emissions of one chain go through the same step instance. State moves between steps through
 * AtomicReferences the caller supplies, so the caller decides which steps share a holder. The
 * observers turn Rx events into the StoresRepository callbacks and log every event.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.PdpProductSecondaryDetails
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder
import fr.valnodor.aoc2.data.stores.remote.ServicesResponse
import fr.valnodor.aoc2.data.stores.remote.Store
import fr.valnodor.aoc2.data.stores.remote.StoresResponse
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.disposables.Disposable

import com.google.android.gms.maps.model.LatLng

import java.util.concurrent.atomic.AtomicReference

/*
 * The steps of the StoresRepository request chains: the step classes of this package as Rx functions
 * (a null result of a merge step fails the chain, as Rx does with a mapper that returns null), and
 * the extractors and observers that the chains name.
 */

/** The stores of a page of the store search. */
internal val storesByLocationExtractor = StoresResponse::data

/** The stores of a further page of the store search. */
internal val moreStoresByLocationExtractor = StoresResponse::data

/**
 * ServiceFoldersProperty must take a ServicesResponse and return a List<ServiceFolder>. The cast
 * checks only that it is a function, so a different shape fails when the chain runs.
 */
@Suppress("UNCHECKED_CAST")
internal val storesServicesExtractor = ServiceFoldersProperty as (ServicesResponse) -> List<ServiceFolder>

/**
 * Wraps ServiceFoldersToObservables as an Rx Function so flatMap can spread one folder list into
 * single folders; the filter below then keeps the folders that ServiceFolderHasId accepts.
 */
internal val storesServicesFlattener = Function<List<ServiceFolder>, ObservableSource<out ServiceFolder>> { ServiceFoldersToObservables(it) }

internal val storesServicesFilter = Predicate<ServiceFolder> { ServiceFolderHasId(it) }

/**
 * The favorite id and basket variant ids are fixed when the chain is built. The step then runs on
 * every ClickAndCollectStoresData the chain emits and gives a Store source for flatMap.
 */
internal fun favoriteStoresFlattener(favoriteStoreId: String?, repository: StoresRepository, basketVariantIds: String?) =
    ClickAndCollectMissingFavoriteFetch(favoriteStoreId, repository, basketVariantIds).let { step ->
        Function<ClickAndCollectStoresData, ObservableSource<out Store>> { step(it) }
    }

/**
 * The holder is typed Any, and the unchecked cast lets the step see it as a LocalStore holder.
 * Only a LocalStore or null may be stored in it, or the step fails with a ClassCastException when
 * it reads it.
 */
@Suppress("UNCHECKED_CAST")
internal fun coordinateStoresFlattener(
    favoriteStoreDetails: AtomicReference<Any>,
    repository: StoresRepository,
    basketVariantIds: String?,
    isLaunchedFromCheckout: Boolean
) = ClickAndCollectFavoriteCoordinatesFetch(
    favoriteStoreDetails as AtomicReference<LocalStore>, repository, basketVariantIds, isLaunchedFromCheckout
).let { step -> Function<Store, ObservableSource<out StoresResponse>> { step(it) } }

/**
 * Casts favoriteStoreDetails as coordinateStoresFlattener does; clickAndCollectStoresListTemp goes
 * to the step uncast, so the step works on the caller's instance.
 */
@Suppress("UNCHECKED_CAST")
internal fun coordinateStoresMapper(
    isLaunchedFromCheckout: Boolean,
    clickAndCollectStoresListTemp: AtomicReference<ClickAndCollectStoresData>,
    repository: StoresRepository,
    favoriteStoreDetails: AtomicReference<Any>
) = ClickAndCollectFavoriteMerge(
    isLaunchedFromCheckout, clickAndCollectStoresListTemp, repository, favoriteStoreDetails as AtomicReference<LocalStore>
).let { step -> Function<StoresResponse, ClickAndCollectStoresData> { step(it)!! } }

/**
 * The searched point lives in a LatLng holder the caller supplies, and the variant and checkout
 * flag are fixed at build time. Each LocationResponse becomes a StoresResponse source for flatMap.
 */
internal fun addressLocationFlattener(
    addressLocationLatLng: AtomicReference<LatLng>,
    repository: StoresRepository,
    variantId: String?,
    isLaunchedFromCheckout: Boolean
) = AddressLocationStoresFetch(addressLocationLatLng, repository, variantId, isLaunchedFromCheckout).let { step ->
    Function<LocationResponse, ObservableSource<out StoresResponse>> { step(it) }
}

/**
 * Address search counterpart of favoriteStoresFlattener, with a single variantId in place of the
 * basket ids.
 */
internal fun favoriteAddressStoresFlattener(favoriteStoreId: String?, repository: StoresRepository, variantId: String?) =
    AddressMissingFavoriteFetch(favoriteStoreId, repository, variantId).let { step ->
        Function<ClickAndCollectStoresData, ObservableSource<out Store>> { step(it) }
    }

/**
 * Address search counterpart of coordinateStoresFlattener; the same rule holds for what
 * favoriteStoreDetails may contain.
 */
@Suppress("UNCHECKED_CAST")
internal fun addressStoresFlattener(
    favoriteStoreDetails: AtomicReference<Any>,
    repository: StoresRepository,
    variantId: String?,
    isLaunchedFromCheckout: Boolean
) = AddressFavoriteCoordinatesFetch(
    favoriteStoreDetails as AtomicReference<LocalStore>, repository, variantId, isLaunchedFromCheckout
).let { step -> Function<Store, ObservableSource<out StoresResponse>> { step(it) } }

/**
 * Like coordinateStoresMapper, but the merge yields the list of LocalStore itself rather than a
 * ClickAndCollectStoresData.
 */
@Suppress("UNCHECKED_CAST")
internal fun addressStoresMapper(
    isLaunchedFromCheckout: Boolean,
    clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData>,
    repository: StoresRepository,
    favoriteStoreDetails: AtomicReference<Any>
) = AddressFavoriteMerge(
    isLaunchedFromCheckout, clickAndCollectStoresListDataTemp, repository, favoriteStoreDetails as AtomicReference<LocalStore>
).let { step -> Function<StoresResponse, List<LocalStore>> { step(it)!! } }

/**
 * The step class is itself the observer and is returned without a wrapper. It sees the same stores
 * data as addressStoresMapper only when both get one holder instance.
 */
internal fun addressStoresObserver(
    storesCAndCCallback: StoresRepository.StoresCAndCCallback,
    repository: StoresRepository,
    clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData>
) = AddressStoresObserver(storesCAndCCallback, repository, clickAndCollectStoresListDataTemp)

/** Keeps the click and collect availability of the product for the chosen store. */
internal fun storeSelectionMapper(selectedStore: AtomicReference<Any>): (PdpProductSecondaryDetails) -> PdpProductSecondaryDetails =
    { details ->
        selectedStore.set(details.cDeliveryAvailabilityData)
        details
    }

/** Hands the availability kept by storeSelectionMapper to the callback. */
internal fun storeSelectionObserver(
    storesCAndCCallback: StoresRepository.StoresCAndCCallback,
    selectedStore: AtomicReference<Any>
) = object : Observer<PdpProductSecondaryDetails> {
    override fun onSubscribe(d: Disposable) {
        Aoc2Log.d(StoresRepository.TAG, "setStoreForProductDeliveryClickAndCollect onSubscribe")
    }

    override fun onNext(details: PdpProductSecondaryDetails) {
        Aoc2Log.d(StoresRepository.TAG, "setStoreForProductDeliveryClickAndCollect onNext")
        // map runs before onNext for each item, so this reads the value storeSelectionMapper
        // stored for the same details. A details object without availability data stored null,
        // which ends in the error callback with an IllegalStateException.
        val availability = selectedStore.get() as CDeliveryAvailabilityData?
        if (availability != null) {
            storesCAndCCallback.onStoreForClickAndCollectSelectedSuccess(availability)
        } else {
            storesCAndCCallback.onStoreForClickAndCollectSelectedError(IllegalStateException("No delivery availability data"))
        }
    }

    // Unlike the other observers, this one has no any callback, and onComplete reports nothing.
    override fun onError(e: Throwable) {
        Aoc2Log.e(StoresRepository.TAG, "setStoreForProductDeliveryClickAndCollect onError")
        storesCAndCCallback.onStoreForClickAndCollectSelectedError(e)
    }

    override fun onComplete() {
        Aoc2Log.d(StoresRepository.TAG, "setStoreForProductDeliveryClickAndCollect onComplete")
    }
}

internal fun clickAndCollectStoreByIdObserver(callBack: StoresRepository.StoreClickAndCollectDetailsCallBack) =
    object : Observer<Store> {
        override fun onSubscribe(d: Disposable) {
            Aoc2Log.d(StoresRepository.TAG, "getClickAndCollectStoreById onSubscribe")
        }

        override fun onNext(store: Store) {
            Aoc2Log.d(StoresRepository.TAG, "getClickAndCollectStoreById onNext")
            // Any follows each success and each failure; a request that completes without a store
            // calls neither callback.
            callBack.onStoreClickAndCollectDetailsSuccess(store)
            callBack.onStoreClickAndCollectDetailsAny()
        }

        override fun onError(e: Throwable) {
            Aoc2Log.e(StoresRepository.TAG, "getClickAndCollectStoreById onError")
            // Only the message is passed on, and it is null for exceptions created without one.
            callBack.onStoreClickAndCollectDetailsFail(e.message)
            callBack.onStoreClickAndCollectDetailsAny()
        }

        override fun onComplete() {
            Aoc2Log.d(StoresRepository.TAG, "getClickAndCollectStoreById onComplete")
        }
    }

internal fun shipmentAddressObserver(callback: StoresRepository.StoreClickAndCollectShipmentAddressCallback) =
    object : Observer<RemoteBasket> {
        override fun onSubscribe(d: Disposable) {
            Aoc2Log.d(StoresRepository.TAG, "setStoreClickAndCollectShipmentAddress onSubscribe")
        }

        override fun onNext(remoteBasket: RemoteBasket) {
            Aoc2Log.d(StoresRepository.TAG, "setStoreClickAndCollectShipmentAddress onNext")
            callback.onSettingStoreClickAndCollectShipmentAddressSuccessful(remoteBasket)
            callback.onSettingStoreClickAndCollectShipmentAddressAny()
        }

        override fun onError(e: Throwable) {
            Aoc2Log.e(StoresRepository.TAG, "setStoreClickAndCollectShipmentAddress onError")
            // Unlike the store-by-id observer, failure hands over the whole Throwable; Any then
            // runs, as it does after success.
            callback.onStoreClickAndCollectShipmentAddressFailed(e)
            callback.onSettingStoreClickAndCollectShipmentAddressAny()
        }

        override fun onComplete() {
            Aoc2Log.d(StoresRepository.TAG, "setStoreClickAndCollectShipmentAddress onComplete")
        }
    }
