/*
 * View model for the GDPR points React Native screen that names the RN screen, sets up the RN view
 * bundle once the view is ready, and intercepts push calls coming over the bridge. Pushes to the
 * internal browser route have their JSON payload rewritten so it carries the type loyaltyCgu, then
 * go through the coordinator. PDF redirections and all other routes go to the base push.
 */
package fr.valnodor.aoc2.ui.profile.gdprpoints

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl

/**
 * GDPR points RN ViewModel Implementation
 */
class RnGDPRPointsActivityViewModelImpl(
    application: Application?,
    coordinator: RNBaseCoordinatorImpl?,
    settingsConfigurationRepository: SettingsConfigurationRepository?,
    siteConfigRepository: SiteConfigurationRepository?
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigRepository
), RnGDPRPointsActivityViewModel {

    override fun onViewReady() {
        super.onViewReady()
        setRNViewBundle()
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        // Stored before branching, so the callback is kept even on the internal-browser path,
        // which does not pass it on.
        this.bridgeHandler = callback
        // Checked first, so a PDF redirection goes to the base push even when the route name is
        // the internal browser key.
        val isRedirectionToPdfFile = isRedirectionToPdfFile(routeName, params)
        if (isRedirectionToPdfFile) {
            super.push(routeName, params, callback)
        } else if (AppCoordinatorImpl.INTERNAL_BROWSER_KEY == routeName) {
            val gson = Gson()
            // The payload is parsed into InternalBrowserData so that only its type field changes
            // before it is serialized again.
            val data = gson.fromJson(params, InternalBrowserData::class.java)
            data.type = "loyaltyCgu"
            // With a null coordinator nothing is pushed on this path.
            coordinator?.pushReactNativeRoute(
                routeName,
                gson.toJson(data)
            )
        } else {
            super.push(routeName, params, callback)
        }
    }

    override fun getRNScreenName(): String {
        return "account.gdprPoints"
    }
}
