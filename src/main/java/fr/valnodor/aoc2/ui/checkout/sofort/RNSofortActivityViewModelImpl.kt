/*
 * Backs the Sofort React Native screen. It takes the redirection URL from the view-ready payload
 * and hands it to the screen under the key url. It turns the screen's confirm and cancel actions
 * into the two LiveData values that the hosting activity observes. A back press is reported like a
 * cancel. Every outcome also sets doDestroyHost to true, while onViewReady resets it to false.
 */
package fr.valnodor.aoc2.ui.checkout.sofort

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

class RNSofortActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository
) {

    companion object {
        private const val TAG = "RNSofortActivityViewModelImpl"
    }

    /**
     * Receives true when the user cancels, either from the screen or with the back button.
     */
    var isSofortPaymentIsBeingCancelled = MutableLiveData<Boolean>()
    var sofortPaymentToken = MutableLiveData<String>()
    private var sofortRedirectionUrl: String? = null

    init {
        Aoc2Log.d(TAG, "in RNCreditCardFormActivityViewModelImpl")
    }

    override fun onViewReady(dataJson: String?) {
        // The host is kept while the payment screen is open and is marked for destruction only
        // once an outcome is known.
        doDestroyHost = false

        sofortRedirectionUrl = dataJson

        setRNViewBundle()
    }

    override fun getRNData(): Any {
        val map = HashMap<String, String?>()
        // url stays null until onViewReady has stored the payload.
        map["url"] = sofortRedirectionUrl
        return map
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        // not used here
    }

    override fun performAction(actionName: String, params: String?, handler: Callback?) {
        // The handler is stored for every action name, including those that are not recognised.
        bridgeHandler = handler
        if (actionName == RNActionNames.CONFIRM_SOFORT_PAYMENT.actionName) {
            val typeToken = object : TypeToken<Map<String, String>>() {}.type
            // params is expected to be a JSON object of strings. A missing c_orderToken key posts
            // null, which the activity's observer ignores.
            val paramsMap: Map<String, String> = Gson().fromJson(params, typeToken)
            // postValue can be called from any thread; the observers run later on the main thread.
            sofortPaymentToken.postValue(paramsMap.get("c_orderToken"))
            doDestroyHost = true
        } else if (actionName == RNActionNames.CANCEL_SOFORT_PAYMENT.actionName) {
            isSofortPaymentIsBeingCancelled.postValue(true)
            doDestroyHost = true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        isSofortPaymentIsBeingCancelled.postValue(true)
        doDestroyHost = true
    }

    override fun getRNScreenName(): String {
        return "checkout.sofort"
    }

    override fun pop() {
        // not used here
    }
}
