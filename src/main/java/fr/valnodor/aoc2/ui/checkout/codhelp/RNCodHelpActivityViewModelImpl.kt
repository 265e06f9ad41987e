/*
 * View model for the cash-on-delivery help screen, built on the React Native base view model with
 * the checkout coordinator and the settings and site configuration repositories. It supplies a
 * fixed screen name and, when the view is ready, only sets the view bundle.
 */
package fr.valnodor.aoc2.ui.checkout.codhelp

import android.app.Application
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

class RNCodHelpActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository, siteConfigurationRepository
), RNCodHelpActivityViewModel {

    /**
     * Fixed screen name string handed to the base class for this help screen.
     */
    override fun getRNScreenName(): String  = "checkout.paymentMethods.codHelp"
    override fun onViewReady() {
        setRNViewBundle()
    }
}
