/*
 * Sets a checkout shipping address for a basket and reports the outcome through a callback that
 * the caller supplies. setShippingAddresses chains three requests on an IO thread: it sets the
 * address, patches the shipping store id, then syncs the local basket. The results arrive on the
 * Android main thread. The React Native bridge Callback is not used here; it is only handed on to
 * ShippingAddressesCallback, whose implementer decides what to send back.
 */
package fr.valnodor.aoc2.ui.checkout.shippingaddresses

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShippingAddressesServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Receives a nullable service call, which goes to BaseSimpleRepository, and a BasketRepository,
 * which resyncs the basket after the address change.
 */
class RNShippingAddressesRepositoryImpl(
        shippingAddressesServiceCall: ShippingAddressesServiceCall?,
        private val basketRepository: BasketRepository)
    : BaseSimpleRepository<ShippingAddressesServiceCall, String>(shippingAddressesServiceCall) {

    companion object {
        private val TAG = "RNShippingAddressesRepositoryImpl"
    }

    /**
     * When the inherited serviceCall is null, the apply block is skipped, so no request runs and
     * no callback fires. isNotSFS is used only to choose how patchShippingStoreIdAddress is
     * called.
     */
    fun setShippingAddresses(shippingAddressesCallback: ShippingAddressesCallback, basketId: String, addressId: String, isNotSFS: Boolean, bridgeHandlerCallback: Callback) {

        // Set the address, patch the store id, then resync the local basket
        serviceCall?.apply {
            // Each flatMap starts the next request only once the previous one emits, so a failure
            // at any step skips the remaining steps and lands in onError. Only the LocalBasket
            // from syncBasket reaches onNext.
            this.setShippingAddresses(basketId, addressId).subscribeOn(Schedulers.io())
                    .flatMap {
                        patchShippingStoreIdAddress(basketId, isNotSFS)
                    }.flatMap {
                        basketRepository.syncBasket()
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<LocalBasket> {

                        override fun onSubscribe(d: Disposable) {
                            Aoc2Log.d(TAG, "setShippingAddresses onSubscribe")
                        }

                        override fun onNext(localBasket: LocalBasket) {
                            Aoc2Log.d(TAG, "setShippingAddresses onNext")
                            shippingAddressesCallback.onSettingShipmentAddressSuccessful(bridgeHandlerCallback)
                        }

                        // onError and onComplete are mutually exclusive terminal events, so
                        // onSettingShipmentAddressAny runs once per chain however it ends; on
                        // error it runs after the failure callback.
                        override fun onError(e: Throwable) {
                            Aoc2Log.d(TAG, "updateUserInfo onError")
                            shippingAddressesCallback.onSettingShipmentAddressFailed(e, bridgeHandlerCallback)
                            shippingAddressesCallback.onSettingShipmentAddressAny()
                        }

                        override fun onComplete() {
                            Aoc2Log.d(TAG, "updateUserInfo onComplete")
                            shippingAddressesCallback.onSettingShipmentAddressAny()
                        }
                    })
        }
    }

    /**
     * Success and failure both receive the bridge Callback so the implementer can answer the React
     * Native side. onSettingShipmentAddressAny is the end-of-request hook that both outcomes
     * share.
     */
    interface ShippingAddressesCallback {

        fun onSettingShipmentAddressSuccessful(bridgeHandlerCallback: Callback)

        fun onSettingShipmentAddressFailed(e: Throwable?, bridgeHandlerCallback: Callback?)

        fun onSettingShipmentAddressAny()
    }

}
