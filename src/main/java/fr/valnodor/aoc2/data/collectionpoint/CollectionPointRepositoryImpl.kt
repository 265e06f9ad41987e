package fr.valnodor.aoc2.data.collectionpoint

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.data.collectionpoint.local.ShippingMethodCollectionPointBody
import fr.valnodor.aoc2.data.collectionpoint.remote.CentiroPointsResponse
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShippingAddressesServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionPointUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

import java.util.Locale

/**
 * Loads the collection points around a place from Centiro and sets the chosen one as the basket's
 * shipping address. The points are handed to the callback as LocalCollectionPoint, nearest first,
 * each with its marker letter.
 */
class CollectionPointRepositoryImpl(collectionPointServiceCall: CollectionPointServiceCall) :
    BaseSimpleRepository<CollectionPointServiceCall, LocalCollectionPoint>(collectionPointServiceCall) {

    private val centiroServiceCall: CentiroServiceCall by KoinJavaComponent.inject(CentiroServiceCall::class.java)
    private val shippingAddressesServiceCall: ShippingAddressesServiceCall by KoinJavaComponent.inject(ShippingAddressesServiceCall::class.java)

    companion object {
        private const val TAG = "CollectionPointRepositoryImpl"
    }

    interface CollectionPointsCallback {
        fun onLoadCollectionPointsSuccess(collectionPoints: List<LocalCollectionPoint>)
        fun onLoadCollectionPointsError(throwable: Throwable)
        fun onLoadCollectionPointsAny()
    }

    interface UpdateShippingAddressCallback {
        fun onUpdateShippingAddressSuccess(remoteBasket: RemoteBasket)
        fun onUpdateShippingAddressError(throwable: Throwable)
    }

    fun loadCollectionPoints(callback: CollectionPointsCallback, latitude: Double, longitude: Double) {
        centiroServiceCall.getCentiroPoints(latitude, longitude)
            .subscribeOn(Schedulers.io())
            .map { response -> getLocalCollectionPoints(response) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<LocalCollectionPoint>> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "loadCollectionPoints onSubscribe")
                }

                override fun onNext(collectionPoints: List<LocalCollectionPoint>) {
                    Aoc2Log.d(TAG, "loadCollectionPoints onNext")
                    callback.onLoadCollectionPointsSuccess(collectionPoints)
                    callback.onLoadCollectionPointsAny()
                }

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

    /** The parcel shops in the answer's order, lettered A, B, C... for their markers. */
    private fun getLocalCollectionPoints(response: CentiroPointsResponse): List<LocalCollectionPoint> =
        response.parcelShops.orEmpty().mapIndexed { index, shop ->
            LocalCollectionPoint(
                id = shop.id,
                type = CollectionPointListItem.Type.CENTIRO_POINT,
                letter = ('A' + index).toString(),
                name = shop.name,
                address1 = shop.address1,
                address2 = listOfNotNull(shop.zipCode, shop.city).joinToString(" "),
                distance = shop.distance?.let { String.format(Locale.getDefault(), "%.1f km", it) },
                latitude = shop.latitude,
                longitude = shop.longitude,
                openingDaysAndHours = shop.openingTimes?.let { CollectionPointUtils.openingTimeToListPickupDayAndHourMapper(it) }
            )
        }
}
