/*
 * Only the toggle action is handled. performAction stores the bridge callback, checks that a
 * basket id and parsed parameters exist, and asks the repository to set the wrap. The repository's
 * callbacks then answer the screen. The stored handler receives either the updated basket JSON or
 * an RnError with code 500 built from the recovery wording. The Any callback hides the overlay
 * after both outcomes.
 */
package fr.valnodor.aoc2.ui.checkout.giftwrap

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.checkout.localparams.GiftWrapParams
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

/**
 * The gift wrap step: the React Native screen sends the gift options of the shipment (gift flag,
 * message, wrap product) and they are set on the current basket.
 */
class RNGiftWrapViewActivityModelImpl(
    app: Application,
    checkoutCoordinator: RNCheckoutCoordinatorImpl,
    private val repository: RNGiftWrapsRepository,
    settingRepository: SettingsConfigurationRepository,
    configRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(app, checkoutCoordinator, settingRepository, configRepository),
    RNGiftWrapsRepository.SetGiftWrapsCallback {

    private val gson = Gson()

    override fun getRNScreenName(): String = "checkout.giftWraps"

    /**
     * The screen starts from the current remote basket under "basket". This is null when
     * basketViewModel or its basket is null.
     */
    override fun getRNData(): Any = hashMapOf("basket" to basketViewModel?.remoteBasket)

    override fun onViewReady(dataJson: String?) {
        // dataJson is ignored. The basket for the screen comes from getRNData.
        setRNViewBundle()
    }

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler
        // Any other action name is ignored, and the stored handler is not answered.
        if (actionName == RNActionNames.CHECKOUT_TOGGLE_GIFT_WRAP.actionName) {
            val basketId = basketViewModel?.remoteBasket?.basketId
            val giftWrapParams = params?.let { gson.fromJson(it, GiftWrapParams::class.java) }
            if (basketId != null && giftWrapParams != null) {
                showWaitBlack(true)
                repository.setGiftWrap(this, basketId, giftWrapParams)
            } else {
                // Missing inputs reuse the failure path, so the screen gets the same 500 error. No
                // overlay was shown, so onAnySetGiftWraps is not needed here.
                onSettingGiftWrapsFailed(Throwable("Null Basket ID or gift wrap parameters"))
            }
        }
    }

    override fun onSettingGiftWrapsSuccessful(jsonString: String?) {
        // The repository has already stored the new basket in the shared basket view model before
        // this call.
        bridgeHandler?.invoke(jsonString)
    }

    override fun onSettingGiftWrapsFailed(throwable: Throwable?) {
        val message = settingsConfigurationRepository.getWordingConfigValue("form-recovery-error")
        // The throwable is not inspected. Every failure, whatever its cause, reaches the screen as
        // code 500 of type INTERNAL.
        bridgeHandler?.invoke(RnError(500, message, RnError.Type.INTERNAL).toJson())
    }

    override fun onAnySetGiftWraps() {
        showWaitBlack(false)
    }
}
