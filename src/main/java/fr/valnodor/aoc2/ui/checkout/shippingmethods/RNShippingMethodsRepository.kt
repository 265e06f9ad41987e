/*
 * Wraps ShippingMethodsServiceCall requests for the checkout's shipping-method step: choosing a
 * method, changing the shipping country, and a combined flow that resets ship-from-store data and
 * then chooses a method. Each method subscribes on an IO thread, observes on the Android main
 * thread, and forwards the RemoteBasket or the error to its own callback interface, declared just
 * after it. Each chain begins with a safe call, so a method does nothing and calls back nothing
 * when the constructor's service call is null. Only the country update carries a React Native
 * bridge Callback, which it passes unchanged to its callback.
 */
package fr.valnodor.aoc2.ui.checkout.shippingmethods

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The service call is passed to BaseSimpleRepository and also kept as a private property; the
 * methods below use that property.
 */
class RNShippingMethodsRepository(
    private val shippingMethodsServiceCall: ShippingMethodsServiceCall?
) :
    BaseSimpleRepository<ShippingMethodsServiceCall, String>(shippingMethodsServiceCall) {

    companion object {
        private val TAG: String = "RNShippingMethodsRepository"
    }

    /**
     * setShippingMethods
     */
    fun setShippingMethod(
        shippingMethodsCallback: ShippingMethodsCallback,
        basketId: String,
        shipmentId: String
    ) {
        // shipmentId is sent as the second argument of setShippingMethods. onNext hands over the
        // returned basket, and onAnySettingShipmentMethods runs once at either terminal event; on
        // error it runs after onSettingShipmentMethodsFailed.
        shippingMethodsServiceCall?.setShippingMethods(basketId, shipmentId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "setShippingMethods onSubscribe")
                }

                override fun onNext(remoteBasket: RemoteBasket) {
                    Aoc2Log.d(TAG, "setShippingMethods onNext")
                    shippingMethodsCallback.onSettingShipmentMethodsSuccessful(remoteBasket)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "setShippingMethods onError")
                    shippingMethodsCallback.onSettingShipmentMethodsFailed(e)
                    shippingMethodsCallback.onAnySettingShipmentMethods()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "setShippingMethods onComplete")
                    shippingMethodsCallback.onAnySettingShipmentMethods()
                }
            })
    }

    /**
     * Unlike the country-update interface, none of these methods receive a bridge Callback, and
     * the failure method is given the non-null Throwable from onError.
     */
    interface ShippingMethodsCallback {

        fun onSettingShipmentMethodsSuccessful(remoteBasket: RemoteBasket)

        fun onSettingShipmentMethodsFailed(throwable: Throwable)

        fun onAnySettingShipmentMethods()
    }

    /**
     * Shipping Method Update Country
     */
    fun updateShippingMethodCountry(
        shippingMethodsUpdateCountryCallback: ShippingMethodsUpdateCountryCallback,
        basketId: String,
        countryCode: String,
        reactBridgeHandler: Callback
    ) {
        // Sends the new country code for the basket. reactBridgeHandler is passed to both the
        // success and the failure callback so the implementer can reply to the React Native caller
        // with the updated basket or the error.
        shippingMethodsServiceCall?.updateShippingMethodsCountry(basketId, countryCode)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "updateShippingMethodCountry onSubscribe")
                }

                override fun onNext(remoteBasket: RemoteBasket) {
                    Aoc2Log.d(TAG, "updateShippingMethodCountry onNext")
                    shippingMethodsUpdateCountryCallback.onShipmentMethodsUpdateCountrySuccessful(
                        remoteBasket,
                        reactBridgeHandler
                    )
                }

                override fun onError(e: Throwable) {
                    // Unlike setShippingMethod, this logs the error at error level, then calls the
                    // failure callback and after it the shared Any callback.
                    Aoc2Log.e(TAG, "updateShippingMethodCountry onError")
                    shippingMethodsUpdateCountryCallback.onShipmentMethodsUpdateCountryFailed(
                        e,
                        reactBridgeHandler
                    )
                    shippingMethodsUpdateCountryCallback.onAnyShipmentMethodsUpdateCountry()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "updateShippingMethodCountry onComplete")
                    shippingMethodsUpdateCountryCallback.onAnyShipmentMethodsUpdateCountry()
                }
            })
    }

    /**
     * Both result methods take the bridge Callback as a non-null parameter; it is forwarded from
     * updateShippingMethodCountry's reactBridgeHandler.
     */
    interface ShippingMethodsUpdateCountryCallback {

        fun onShipmentMethodsUpdateCountrySuccessful(
            remoteBasket: RemoteBasket,
            reactBridgeHandler: Callback
        )

        fun onShipmentMethodsUpdateCountryFailed(e: Throwable, reactBridgeHandler: Callback)

        fun onAnyShipmentMethodsUpdateCountry()
    }

    /**
     * reset ShipFromStoreDeliveryInformation
     */
    fun resetShipFromStoreDeliveryInformationAndSetShippingMethod(
        shipFromStoreDeliveryInformationCallback: ShipFromStoreDeliveryInformationCallback,
        basketId: String,
        shippingMethodId: String,
        countryCode: String
    ) {
        // Runs three requests in order: update the country, reset the ship-from-store delivery
        // information, then set the method. Each step starts only after the previous one emits.
        // The last step uses the basketId from the reset response, not the basketId parameter, so
        // the method is applied to the basket that this response names.
        shippingMethodsServiceCall?.updateShippingMethodsCountry(basketId, countryCode)
            ?.subscribeOn(Schedulers.io())?.flatMap {
                shippingMethodsServiceCall.resetShipFromStoreDeliveryInformation(basketId)
            }?.flatMap { response ->
                response.basketId?.let {
                    shippingMethodsServiceCall.setShippingMethods(it, shippingMethodId)
                }
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(
                        TAG,
                        "resetShipFromStoreDeliveryInformationAndSetShippingMethod onSubscribe"
                    )
                }

                override fun onNext(remoteBasket: RemoteBasket) {
                    Aoc2Log.d(
                        TAG,
                        "resetShipFromStoreDeliveryInformationAndSetShippingMethod onNext"
                    )
                    shipFromStoreDeliveryInformationCallback.onShipFromStoreDeliveryInformationCallbackSuccessful(
                        remoteBasket
                    )
                }

                // On error only the failure callback is invoked;
                // onAnyShipFromStoreDeliveryInformationCallback is reached only through
                // onComplete.
                override fun onError(throwable: Throwable) {
                    Aoc2Log.e(
                        TAG,
                        "resetShipFromStoreDeliveryInformationAndSetShippingMethod onError"
                    )
                    shipFromStoreDeliveryInformationCallback.onShipFromStoreDeliveryInformationCallbackFailed(
                        throwable
                    )
                }

                override fun onComplete() {
                    Aoc2Log.d(
                        TAG,
                        "resetShipFromStoreDeliveryInformationAndSetShippingMethod onComplete"
                    )
                    shipFromStoreDeliveryInformationCallback.onAnyShipFromStoreDeliveryInformationCallback()
                }
            })
    }

    /**
     * The success method gets the basket returned by the final setShippingMethods call, not the
     * responses from the country update or the reset.
     */
    interface ShipFromStoreDeliveryInformationCallback {

        fun onShipFromStoreDeliveryInformationCallbackSuccessful(remoteBasket: RemoteBasket)

        fun onShipFromStoreDeliveryInformationCallbackFailed(throwable: Throwable)

        fun onAnyShipFromStoreDeliveryInformationCallback()
    }
}
