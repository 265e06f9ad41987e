/*
 * View model for the CVV help screen. The base class handles checkout coordination and
 * configuration, so this class only prepares the view bundle and names the screen.
 */
package fr.valnodor.aoc2.ui.checkout.cvvinfo

import android.app.Application

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

class RNCvvInfoActivityViewModelImpl (
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository
), RNCvvInfoActivityViewModel {

    /**
     * The params are not used here; only the base-class bundle setup runs.
     */
    override fun onViewReady(params: String?) {
        setRNViewBundle()
    }

    /**
     * Constant dotted key that names this screen to the base class.
     */
    override fun getRNScreenName(): String = "checkout.paymentMethods.paymentCards.cvvHelp"
}
