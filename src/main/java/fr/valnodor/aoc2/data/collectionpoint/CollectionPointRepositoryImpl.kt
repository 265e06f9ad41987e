/*
 * Three point sources are requested together. Each result is converted to LocalCollectionPoint
 * paired with a distance in km, then merged, sorted and lettered, and delivered once to a
 * CollectionPointsCallback on the Android main thread, while network work runs on the io
 * scheduler. A second path sends a ShippingMethodCollectionPointBody for a basket and returns the
 * updated RemoteBasket through its own callback. Each converter builds address2 from the zip code
 * and city joined by a space, skipping nulls, so "75001" and null give "75001".
 */
package fr.valnodor.aoc2.data.collectionpoint

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.data.collectionpoint.local.ShippingMethodCollectionPointBody
import fr.valnodor.aoc2.data.collectionpoint.remote.CentiroPointsResponse
import fr.valnodor.aoc2.data.collectionpoint.remote.SameDayPointsResponse
import fr.valnodor.aoc2.data.collectionpoint.remote.dhl.DhlEnvelopeResponse
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShippingAddressesServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.dhl.DhlPointsServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.ecocea.LockerServicesCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionPointUtils

import android.location.Location

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

import java.util.Locale

/**
 * Loads the collection points around a place (Centiro parcel shops, Ecocea lockers, DHL packstations) and sets
 * the chosen one as the basket's shipping address. The points are handed to the callback as LocalCollectionPoint,
 * nearest first, each with its marker letter and distance.
 */
class CollectionPointRepositoryImpl(collectionPointServiceCall: CollectionPointServiceCall) :
    BaseSimpleRepository<CollectionPointServiceCall, LocalCollectionPoint>(collectionPointServiceCall) {

    /**
     * inject returns a Lazy, so each dependency is fetched from Koin on first access rather than
     * when the repository is built. A missing definition therefore fails only at that first
     * access.
     */
    private val centiroServiceCall: CentiroServiceCall by KoinJavaComponent.inject(CentiroServiceCall::class.java)
    private val lockerServicesCall: LockerServicesCall by KoinJavaComponent.inject(LockerServicesCall::class.java)
    private val dhlPointsServiceCall: DhlPointsServiceCall by KoinJavaComponent.inject(DhlPointsServiceCall::class.java)
    private val aoc2SharedPreferences: Aoc2SharedPreferences by KoinJavaComponent.inject(Aoc2SharedPreferences::class.java)
    private val shippingAddressesServiceCall: ShippingAddressesServiceCall by KoinJavaComponent.inject(ShippingAddressesServiceCall::class.java)

    companion object {
        private const val TAG = "CollectionPointRepositoryImpl"
    }

    /**
     * For each load exactly one of success or error is called, always followed by
     * onLoadCollectionPointsAny. A screen can therefore end its loading state there whatever the
     * outcome.
     */
    interface CollectionPointsCallback {
        fun onLoadCollectionPointsSuccess(collectionPoints: List<LocalCollectionPoint>)
        fun onLoadCollectionPointsError(throwable: Throwable)
        fun onLoadCollectionPointsAny()
    }

    /**
     * Unlike CollectionPointsCallback, there is no catch-all method here, and each outcome calls
     * just one of the two.
     */
    interface UpdateShippingAddressCallback {
        fun onUpdateShippingAddressSuccess(remoteBasket: RemoteBasket)
        fun onUpdateShippingAddressError(throwable: Throwable)
    }

    /**
     * The Centiro parcel shops and, where the market has them, the DHL packstations around the position, with the
     * Ecocea lockers of the address given (none without one), nearest first.
     */
    fun loadCollectionPoints(callback: CollectionPointsCallback, latitude: Double, longitude: Double, address: String?) {
        // With no stored dhlPath, the packstation request is skipped. Empty lists are emitted with
        // just rather than Observable.empty because zip pairs emissions: a source that completes
        // without emitting would end the zip with no result and no callback. Packstation distances
        // arrive in metres and are divided by 1000 so that all three sources share km.
        val packstations = if (aoc2SharedPreferences.dhlPath.isNullOrEmpty()) Observable.just(emptyList())
        else dhlPointsServiceCall.getDhlPoints(latitude, longitude).map { getLocalPackstations(it) }
        // With no address, no locker request is made and the list is empty. Locker distances are
        // computed on the device from the searched position, not taken from the response.
        val lockers = if (address == null) Observable.just(emptyList())
        else lockerServicesCall.getSameDayLockersPointsByAddress(address, null).map { getLocalLockers(it, latitude, longitude) }
        // zip waits for one list from each source, so an error from any of them fails the whole
        // load and the callback gets no partial list. The combiner sorts by km and puts points
        // without a distance last. sortedBy is stable, so ties keep the order parcel shops,
        // lockers, packstations. Letters and text distances are set by copy only after sorting:
        // the nearest point gets "A" and the third "C", and 1.234 km shows as "1.2 km" with the
        // device locale's decimal separator.
        Observable.zip(centiroServiceCall.getCentiroPoints(latitude, longitude).map { getLocalCollectionPoints(it) }, lockers, packstations) { shops, sameDay, stations ->
            (shops + sameDay + stations).sortedBy { (_, km) -> km ?: Double.MAX_VALUE }.mapIndexed { index, (point, km) ->
                point.copy(letter = ('A' + index).toString(), distance = km?.let { String.format(Locale.getDefault(), "%.1f km", it) })
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<LocalCollectionPoint>> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "loadCollectionPoints onSubscribe")
                }

                // Success is reported first, then the catch-all, both on the main thread.
                override fun onNext(collectionPoints: List<LocalCollectionPoint>) {
                    Aoc2Log.d(TAG, "loadCollectionPoints onNext")
                    callback.onLoadCollectionPointsSuccess(collectionPoints)
                    callback.onLoadCollectionPointsAny()
                }

                // The error is passed on as it came, then the catch-all runs.
                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "loadCollectionPoints onError")
                    callback.onLoadCollectionPointsError(e)
                    callback.onLoadCollectionPointsAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "loadCollectionPoints onComplete")
                }
            })
    }

    /**
     * Sends the collection point as the basket's shipping address and hands the basket returned by
     * the service to the callback on the main thread. Errors go to the error method unchanged.
     */
    fun updateShippingAddress(
        callback: UpdateShippingAddressCallback,
        basketId: String,
        shippingMethodCollectionPointBody: ShippingMethodCollectionPointBody
    ) {
        shippingAddressesServiceCall.setShippingAddresses(basketId, shippingMethodCollectionPointBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "updateShippingAddress onSubscribe")
                }

                override fun onNext(remoteBasket: RemoteBasket) {
                    Aoc2Log.d(TAG, "updateShippingAddress onNext")
                    callback.onUpdateShippingAddressSuccess(remoteBasket)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "updateShippingAddress onError")
                    callback.onUpdateShippingAddressError(e)
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "updateShippingAddress onComplete")
                }
            })
    }

    /** The parcel shops, each with its distance in km. */
    private fun getLocalCollectionPoints(response: CentiroPointsResponse): List<Pair<LocalCollectionPoint, Double?>> =
        response.parcelShops.orEmpty().map { shop ->
            LocalCollectionPoint(
                id = shop.id,
                type = CollectionPointListItem.Type.CENTIRO_POINT,
                letter = null,
                name = shop.name,
                address1 = shop.address1,
                address2 = listOfNotNull(shop.zipCode, shop.city).joinToString(" "),
                distance = null,
                latitude = shop.latitude,
                longitude = shop.longitude,
                openingDaysAndHours = shop.openingTimes?.let { CollectionPointUtils.openingTimeToListPickupDayAndHourMapper(it) }
            ) to shop.distance
        }

    /** The lockers, each with its distance in km from the searched position. */
    private fun getLocalLockers(response: SameDayPointsResponse, latitude: Double, longitude: Double): List<Pair<LocalCollectionPoint, Double?>> =
        response.lockers.orEmpty().map { locker ->
            val metres = FloatArray(1)
            // distanceBetween writes the distance in metres into metres[0]. Without both
            // coordinates the call is skipped, and the array's 0 is never used.
            if (locker.latitude != null && locker.longitude != null) Location.distanceBetween(latitude, longitude, locker.latitude, locker.longitude, metres)
            // Metres become km by dividing by 1000.0, so 1500 m gives 1.5, later shown as "1.5
            // km". A locker without coordinates gets null and sorts last.
            LocalCollectionPoint(
                id = locker.id,
                type = CollectionPointListItem.Type.SAME_DAY_POINT,
                letter = null,
                name = locker.name,
                address1 = locker.address,
                address2 = listOfNotNull(locker.zipCode, locker.city).joinToString(" "),
                distance = null,
                latitude = locker.latitude,
                longitude = locker.longitude,
                openingDaysAndHours = locker.pickupDayAndHours
            ) to (if (locker.latitude != null && locker.longitude != null) metres[0] / 1000.0 else null)
        }

    /** The packstations, each with its distance in km (DHL gives metres). */
    private fun getLocalPackstations(response: DhlEnvelopeResponse): List<Pair<LocalCollectionPoint, Double?>> =
        response.locations.orEmpty().map { station ->
            LocalCollectionPoint(
                id = station.id,
                type = CollectionPointListItem.Type.PACKSTATION_POINT,
                letter = null,
                name = station.name,
                address1 = station.street,
                address2 = listOfNotNull(station.zipCode, station.city).joinToString(" "),
                distance = null,
                latitude = station.latitude,
                longitude = station.longitude,
                openingDaysAndHours = null
            ) to station.distance?.let { it / 1000 }
        }
}
