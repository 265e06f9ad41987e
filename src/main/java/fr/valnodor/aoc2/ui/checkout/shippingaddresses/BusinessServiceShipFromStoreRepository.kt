/*
 * Looks up a store that can ship the order, optionally sets the shipping method, then patches the
 * basket with that store's first delivery slot. getEligibleStoreAndPatchBasket builds one RxJava
 * chain: the eligible-store request, an optional shipping-method call, then the basket patch.
 * Results go out through the two callback interfaces declared here, each passed the React Native
 * bridge Callback. Patch outcomes go to PatchBasketWithShipFromStoreDetailsCallback. Earlier
 * failures reach BSShipFromStoreCallback through the subscriber's onError.
 */
package fr.valnodor.aoc2.ui.checkout.shippingaddresses

import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShipFromStoreServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreRequestBody
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreResponse
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.ShipFromStoreShipmentDetailsRequestBody
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.ShipFromStoreHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BusinessServiceShipFromStoreRepository(
        private val shipFromStoreServiceCall: ShipFromStoreServiceCall,
        private val shippingMethodsServiceCall: ShippingMethodsServiceCall) :
    BaseSimpleRepository<ShipFromStoreServiceCall, String>(shipFromStoreServiceCall) {

    companion object {
        private const val TAG = "BusinessServiceShipFromStoreRepository"
    }

    /**
     * Starts the chain and returns at once; all results arrive later through the callbacks.
     */
    fun getEligibleStoreAndPatchBasket(
        patchBasketWithShipFromStoreDetailsCallback: PatchBasketWithShipFromStoreDetailsCallback,
        bsShipFromStoreCallback: BSShipFromStoreCallback,
        bridgeHandlerCallback: Callback, basketId: String,
        eligibleStoreRequestBody: EligibleStoreRequestBody,
        methodId: String?) {
        // Holds the store response across steps, because with a methodId the next step receives
        // the shipping-method result instead of the store.
        var eligibleStore: EligibleStoreResponse? = null
        shipFromStoreServiceCall.getEligibleStore(eligibleStoreRequestBody)
            .subscribeOn(Schedulers.io())
            .flatMap{ response ->
                eligibleStore = response
                // With a null methodId the store response is passed on unchanged, so the
                // setShippingMethods call is skipped.
                methodId?.let { shippingMethodsServiceCall.setShippingMethods(basketId, it) } ?: Observable.just(response)
            }
            .flatMap {
                // Without a shipping method the item is still the eligible store; otherwise use the one kept above
                var eligibleStoreResponse = if(it is EligibleStoreResponse) it else eligibleStore
                // Only the first slot of the first time slot is read; with no first time slot, all
                // three hour fields go out null.
                val timeSlotResponse =  eligibleStoreResponse?.timeSlots?.getOrNull(0)?.slots?.get(0)
                // The first time slot's date is converted by ShipFromStoreHelper, or stays null
                // when there is no first time slot.
                val date = eligibleStoreResponse?.timeSlots?.getOrNull(0)?.date?.let { ShipFromStoreHelper.transformDate(it) }
                val body =  ShipFromStoreShipmentDetailsRequestBody(
                    storeCode = eligibleStoreResponse?.storeCode,
                    deliveryDate = date,
                    pickingLimitDate = timeSlotResponse?.pickingLimitDate,
                    startHour = timeSlotResponse?.startHour,
                    endHour = timeSlotResponse?.endHour)

                // Patch failures are reported only to the patch callback here and are not
                // propagated to onGettingEligibleStoreFailed below.
                shippingMethodsServiceCall.patchBasketWithShipFromStoreDetails(basketId, body)
                    .doOnError{
                        Aoc2Log.e(TAG, "patchBasketWithShipFromStoreDetailsCallback onError")
                        patchBasketWithShipFromStoreDetailsCallback.onPatchBasketWithShipFromStoreDetailsFailed(it, bridgeHandlerCallback)
                    }
                    .doOnNext {
                        Aoc2Log.e(TAG, "patchBasketWithShipFromStoreDetailsCallback onDoNext")
                        patchBasketWithShipFromStoreDetailsCallback.
                        onPatchBasketWithShipFromStoreDetailsSuccessful(bridgeHandlerCallback, it)
                    }
                    .onErrorResumeNext(Observable.empty<RemoteBasket>())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<RemoteBasket> {
                override fun onComplete() {
                   Aoc2Log.d(TAG, "BSShipFromStoreCallback onComplete")
                }

                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "BSShipFromStoreCallback onSubscribe")
                }

                // The patched basket is only logged here, because the success callback already
                // received it in doOnNext.
                override fun onNext(value: RemoteBasket) {
                    Aoc2Log.d(TAG, "BSShipFromStoreCallback onNext")
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "BSShipFromStoreCallback onError")
                    // Any failure in the chain before the basket patch ends up here, not only the eligible-store lookup.
                    bsShipFromStoreCallback.onGettingEligibleStoreFailed(e, bridgeHandlerCallback)
                }

            })
    }

    /**
     * Reports failures raised before the basket patch, including the shipping-method call.
     */
    interface BSShipFromStoreCallback {
        fun onGettingEligibleStoreFailed(exception: Throwable, bridgeHandlerCallback: Callback)
    }

    /**
     * Receives the basket patch outcome; exactly one of these runs for each patch attempt that
     * emits or fails.
     */
    interface PatchBasketWithShipFromStoreDetailsCallback {
        fun onPatchBasketWithShipFromStoreDetailsFailed(exception: Throwable, bridgeHandlerCallback: Callback)
        fun onPatchBasketWithShipFromStoreDetailsSuccessful(bridgeHandlerCallback: Callback, remoteBasket: RemoteBasket)
    }

}
