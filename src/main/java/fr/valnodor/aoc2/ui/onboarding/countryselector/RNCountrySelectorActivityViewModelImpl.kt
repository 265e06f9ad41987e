/*
 * Drives the country selector screen. It names the React Native screen to load and builds the view
 * bundle once the view is ready. It keeps the latest bridge callback before forwarding navigation,
 * and tells the coordinator when the screen is popped.
 */
package fr.valnodor.aoc2.ui.onboarding.countryselector

import android.app.Application
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl

class RNCountrySelectorActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigRepository
), RNCountrySelectorActivityViewModel {

    override fun getRNScreenName(): String {
        return "account.settings.localeSelector.countrySelector"
    }

    override fun onViewReady() {
        super<RNBaseActivityViewModelImpl>.onViewReady()
        setRNViewBundle()
    }
    override fun push(routeName: String, params: String, callback: Callback) {
        // Only the most recent callback is kept; each push replaces the previous one.
        bridgeHandler = callback
        super<RNBaseActivityViewModelImpl>.push(routeName, params, callback)
    }

    override fun pop() {
        super.pop()
        // Runs after the base pop finishes; with no coordinator set, nothing is reported.
        coordinator?.onCountrySelectorFinished(this)
    }
}
