/*
 * View model for the PayPal screen, answering actions from the React Native side. onViewReady
 * reads the redirection URL from the launch JSON, and getRNData hands it back as the "url" entry.
 * performAction receives the confirm or cancel actions, stores the callback, and posts a token or
 * a cancel flag to the LiveData that the activity observes.
 */
package fr.valnodor.aoc2.ui.checkout.paypal

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.order.local.PaypalRedirectionParams
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

class RNPaypalActivityViewModelImpl(application: Application,
                                    coordinator : RNCheckoutCoordinatorImpl,
                                    settingsConfigurationRepository: SettingsConfigurationRepository,
                                    siteConfigurationRepository : SiteConfigurationRepository)
    : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository) {
    companion object {
        private const val TAG = "RNPaypalActivityViewModelImpl"
    }

    private var paypalRedirectionUrl: String? = null

    var isPaypalPaymentIsBeingCancelled = MutableLiveData<Boolean>()
    var paypalPaymentToken = MutableLiveData<String>()

    init {
        Aoc2Log.d(TAG, "in RNPaypalActivityViewModelImpl")
    }

    /**
     * doDestroyHost stays false while the page is shown and is set to true only when a confirm or
     * cancel action arrives.
     */
    override fun onViewReady(dataJson: String?) {
        doDestroyHost = false
        val paypalRedirectionParams: PaypalRedirectionParams =
            Gson().fromJson(dataJson, PaypalRedirectionParams::class.java)
        paypalRedirectionUrl = paypalRedirectionParams.paypalRedirectionUrl
        setRNViewBundle()
    }

    override fun getRNData(): Any {
        val map: MutableMap<String, String?> = HashMap()
        map["url"] = paypalRedirectionUrl
        return map
    }

    /**
     * Any other action name only replaces bridgeHandler. postValue delivers values on the main
     * thread, so this method may be called from another thread.
     */
    override fun performAction(actionName: String, params: String?, handler: Callback?) {
        bridgeHandler = handler
        if (RNActionNames.CONFIRM_PAYPAL_PAYMENT.actionName == actionName) {
            doDestroyHost = true
            // params is a JSON object of strings. A missing payPalToken key posts null, which the
            // activity's observer ignores.
            val mapData = Gson().fromJson<Map<String, String>>(params,
                object : TypeToken<Map<String?, String?>?>() {}.type)
            paypalPaymentToken.postValue(mapData["payPalToken"])
        } else if (RNActionNames.CANCEL_PAYPAL_PAYMENT.actionName == actionName) {
            doDestroyHost = true
            isPaypalPaymentIsBeingCancelled.postValue(true)
        }
    }

    override fun getRNScreenName() = "checkout.paypal"

}
