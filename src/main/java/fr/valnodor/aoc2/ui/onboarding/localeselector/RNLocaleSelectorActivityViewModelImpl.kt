/*
 * Handles the locale selector screen and its set-locale action. When React Native sends that
 * action, the JSON params are parsed into a string map, and the language and country are saved to
 * preferences. The handler then raises a restart flag, and the activity observes that flag to
 * relaunch the process.
 */
package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl

class RNLocaleSelectorActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigRepository
), RNLocaleSelectorActivityViewModel {
    /**
     * Emits true once a new locale has been stored; the activity restarts the app on that value.
     */
    var restartApplication : MutableLiveData<Boolean> = MutableLiveData()
    override fun getRNScreenName(): String {
        return "account.settings.localeSelector"
    }

    override fun onViewReady() {
        super<RNBaseActivityViewModelImpl>.onViewReady()
        setRNViewBundle()
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        bridgeHandler = callback
        super<RNBaseActivityViewModelImpl>.push(routeName, params, callback)
    }

    override fun performAction(actionName: String, params: String, callback: Callback) {
        bridgeHandler = callback
        // Other action names only have their callback stored and are otherwise ignored.
        if (actionName == RNActionNames.SET_LOCALE.actionName) {
            // Cleared before the new locale is saved.
            aoc2SharedPreferences.clearAccessTokenDate()
            // TypeToken keeps the generic map type so Gson can read params as string-to-string
            // pairs.
            val type = object : TypeToken<Map<String, String>>() {}.type
            // For params {"language":"fr","country":"FR"}, "fr" and "FR" are stored; a missing key
            // passes null to the setter.
            Gson().fromJson<Map<String, String>>(params, type).let {
                aoc2SharedPreferences.setApplicationLocale(it["language"])
                aoc2SharedPreferences.setApplicationCountry(it["country"])
            }
            // postValue can be called from any thread, and the observer receives the value on the
            // main thread.
            restartApplication.postValue(true)
        }
    }
}
