/*
 * Backs the fit payment screen. It reads the redirection URL from the launch JSON, exposes it to
 * React Native as the "url" entry, and reacts to bridge actions that confirm or cancel the
 * payment. Either action marks the host for destruction and posts a FitValidationStatus carrying
 * the order token. The activity observes that status to set its result.
 */
package fr.valnodor.aoc2.ui.checkout.fit

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.order.local.FitRedirectionParams
import fr.valnodor.aoc2.data.order.local.FitValidationStatus
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

class RNFitActivityViewModelImpl constructor(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository,
    ) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository,
    ) {
    init {
        Aoc2Log.d(TAG,"in RNFitActivityViewModelImpl" )
    }

    /**
     * Emits once for each confirm or cancel action, and RNFitActivity observes it to end the
     * screen.
     */
    var fitValidationStatus = MutableLiveData<FitValidationStatus>()

    private var fitRedirectionUrl: String? = null

    companion object {
        private val TAG = RNFitActivityViewModelImpl::class.java.simpleName
    }

    override fun onViewReady(dataJson: String?) {
        // The host is kept while the screen is shown, and is switched to destroyable only when a
        // confirm or cancel action arrives.
        this.doDestroyHost=false
        val redirectionParams: FitRedirectionParams = Gson().fromJson(dataJson, FitRedirectionParams::class.java)
        fitRedirectionUrl = redirectionParams.fitRedirectionUrl
        setRNViewBundle()
    }

    override fun getRNData(): Any {
        val dataMap: MutableMap<String, String?> = HashMap()
        dataMap["url"] = fitRedirectionUrl
        return dataMap
    }

    override fun performAction(actionName: String,params: String?,handler: Callback?) {
        this.bridgeHandler = handler
        // The params JSON is read as a flat string map and only "c_orderToken" is used, so a
        // missing key gives a null token.
        val orderToken =
            Gson().fromJson<Map<String, String>>(params, object : TypeToken<Map<String, String>>() {}.type)["c_orderToken"]

        // Action names other than confirm and cancel post nothing, though the handler is still
        // stored.
        if (actionName==RNActionNames.CONFIRM_FIT_PAYMENT.actionName) {
            this.doDestroyHost=true;
            // postValue allows the update to come off the main thread, and observers are notified
            // on the main thread.
            this.fitValidationStatus.postValue(FitValidationStatus(orderToken, FitValidationStatus.ValidationType.SUCCESS))
        } else if (actionName== RNActionNames.CANCEL_FIT_PAYMENT.actionName) {
            this.doDestroyHost=true;
            this.fitValidationStatus.postValue(FitValidationStatus(orderToken, FitValidationStatus.ValidationType.CANCEL))
        }
    }

    override fun getRNScreenName(): String {
        return "checkout.fit"
    }
}
