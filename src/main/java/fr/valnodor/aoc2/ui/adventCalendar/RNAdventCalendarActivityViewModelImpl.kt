/*
 * Backs the advent calendar screen: performAction turns an add-to-basket request into one basket
 * call, and the MultipleProductsAddedToBasketCallback methods answer React Native. The repository
 * gets no bridge callback, so the stored bridgeHandler is the only way back to the screen. The
 * wait state raised for the request is cleared in onAnyMultipleProductsAdding.
 */
package fr.valnodor.aoc2.ui.adventCalendar

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.localparams.AddToBasketParams
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.account.AccountCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * View model of the advent calendar (a React Native screen): the product behind an opened day is
 * added to the basket and the updated basket goes back to the screen.
 */
class RNAdventCalendarActivityViewModelImpl(
    application: Application,
    coordinator: AccountCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository,
    private val basketRepository: BasketRepository
) : RNBaseActivityViewModelImpl<AccountCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
), BasketRepository.MultipleProductsAddedToBasketCallback {

    private val gson = Gson()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        // No tracking call is made here, unlike on the account settings screens.
        setRNViewBundle()
    }

    override fun getRNScreenName(): String = "catalog.adventCalendar"

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler
        // Other actions, and this one without params, are ignored, and the handler is never
        // answered.
        if (actionName == RNActionNames.ADD_TO_BASKET.actionName && params != null) {
            val products = gson.fromJson(params, AddToBasketParams::class.java)
                .map { ProductToAddToBasketData(it.productId, 1, null) }
            showWaitBlack(true)
            basketRepository.getOrCreateBasketThenAddMultipleProducts(this, products)
        }
    }

    override fun onMultipleProductsAddingSuccessful(basket: RemoteBasket) {
        // The whole updated basket goes back as JSON.
        bridgeHandler?.invoke(gson.toJson(basket))
    }

    override fun onMultipleProductsAddingFailed(throwable: Throwable) {
        Aoc2Log.e(TAG, throwable.message)
        // This path carries no status code, unlike onBasketError.
        bridgeHandler?.invoke(RnError(null, throwable.message, RnError.Type.INTERNAL).toJson())
    }

    /** A fault without arguments is only logged, as on the samples screen. */
    override fun onBasketError(fault: HttpErrorFault) {
        Aoc2Log.e(TAG, fault.toString())
        fault.fault?.arguments?.let {
            // The fault's own status code and message are passed on with type NATIVE.
            bridgeHandler?.invoke(RnError(it.statusCode, it.statusMessage, RnError.Type.NATIVE).toJson())
        }
    }

    override fun onAnyMultipleProductsAdding() {
        showWaitBlack(false)
    }

    companion object {
        private const val TAG = "RNAdventCalendarActivityViewModelImpl"
    }
}
