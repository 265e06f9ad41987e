/*
 * Answers the React Native shipping step's actions against the current basket held by
 * basketViewModel. performAction parses the JSON params, checks that a basket id and the needed
 * value exist, shows the wait overlay and calls RNShippingMethodsRepository with this object as
 * the callback. Successful results replace the shared basket and are answered to React as the
 * basket's JSON; failures answer a generic error whose message comes from the wording
 * configuration. The any callbacks hide the overlay.
 */
package fr.valnodor.aoc2.ui.checkout.shippingmethods

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

/**
 * The shipping method step: the React Native screen picks a shipping method, or a delivery
 * country, for the basket's shipment; the basket that comes back replaces the current one and is
 * answered to the screen.
 */
class RNShippingMethodsActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    private val rnShippingMethodsRepository: RNShippingMethodsRepository,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
    RNShippingMethodsRepository.ShippingMethodsCallback,
    RNShippingMethodsRepository.ShippingMethodsUpdateCountryCallback {

    /**
     * Action names the React screen sends to performAction; any other name matches no branch and
     * gets no answer.
     */
    companion object {
        const val SET_SHIPPING_METHOD = "setShippingMethod"
        const val UPDATE_SHIPPING_METHOD_COUNTRY = "updateShippingMethodCountry"
    }

    private val gson = Gson()

    override fun getRNScreenName(): String = "checkout.shippingMethods"

    /**
     * The basket entry is null when either the shared basket view model or its basket is null.
     */
    override fun getRNData(): Any = hashMapOf("basket" to basketViewModel?.remoteBasket)

    /**
     * The screen's dataJson is not read; only the view bundle is set up.
     */
    override fun onViewReady(context: android.content.Context?, dataJson: String?) {
        setRNViewBundle()
    }

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        // Stored before the checks, so an early failure and the later setShippingMethod callbacks
        // both answer this call; a newer action replaces it.
        bridgeHandler = handler
        // Null params become an empty map, so the lookups below return null and the action fails
        // at once.
        val values: Map<String, String?> = params?.let { gson.fromJson(it, object : TypeToken<Map<String, String?>>() {}.type) } ?: emptyMap()
        val basketId = basketViewModel?.remoteBasket?.basketId
        when (actionName) {
            SET_SHIPPING_METHOD -> {
                val shippingMethodId = values["shippingMethodId"]
                // Fails without showing the wait overlay, so there is no any callback needed to
                // hide it.
                if (basketId == null || shippingMethodId == null) return onSettingShipmentMethodsFailed(Throwable("Null basket or shipping method id"))
                showWaitBlack(true)
                rnShippingMethodsRepository.setShippingMethod(this, basketId, shippingMethodId)
            }
            UPDATE_SHIPPING_METHOD_COUNTRY -> {
                val countryCode = values["countryCode"]
                if (basketId == null || countryCode == null) return onShipmentMethodsUpdateCountryFailed(Throwable("Null basket id or country code"), handler)
                showWaitBlack(true)
                // The handler goes through the repository and comes back to the country callbacks,
                // which answer it instead of the stored one.
                rnShippingMethodsRepository.updateShippingMethodCountry(this, basketId, countryCode, handler)
            }
        }
    }

    /**
     * The shared basket is replaced before React receives its JSON.
     */
    override fun onSettingShipmentMethodsSuccessful(remoteBasket: RemoteBasket) {
        basketViewModel?.updateRemoteBasket(remoteBasket)
        bridgeHandler?.invoke(gson.toJson(remoteBasket))
    }

    /**
     * The throwable is not read: every failure answers the same error JSON.
     */
    override fun onSettingShipmentMethodsFailed(throwable: Throwable) {
        bridgeHandler?.invoke(error())
    }

    override fun onAnySettingShipmentMethods() {
        showWaitBlack(false)
    }

    override fun onShipmentMethodsUpdateCountrySuccessful(remoteBasket: RemoteBasket, reactBridgeHandler: Callback) {
        basketViewModel?.updateRemoteBasket(remoteBasket)
        reactBridgeHandler.invoke(gson.toJson(remoteBasket))
    }

    override fun onShipmentMethodsUpdateCountryFailed(e: Throwable, reactBridgeHandler: Callback) {
        reactBridgeHandler.invoke(error())
    }

    override fun onAnyShipmentMethodsUpdateCountry() {
        showWaitBlack(false)
    }

    /**
     * Code 500 with the configured wording for form-recovery-error; the message is null when the
     * settings repository is null.
     */
    private fun error(): String =
        RnError(500, settingsConfigurationRepository?.getWordingConfigValue("form-recovery-error"), RnError.Type.NATIVE).toJson()
}
