/*
 * View model for the NIF help screen. It passes its four dependencies straight to the base class
 * and adds the empty RNNifHelpActivityViewModel interface. It keeps no state: onViewReady ignores
 * its argument and only sets up the view bundle, and getRNScreenName supplies a fixed key.
 */
package fr.valnodor.aoc2.ui.checkout.nifhelp

import android.app.Application
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

class RNNifHelpActivityViewModelImpl(application: Application,
                                     coordinator : RNCheckoutCoordinatorImpl,
                                     settingsConfigurationRepository: SettingsConfigurationRepository,
                                     siteConfigurationRepository : SiteConfigurationRepository)
    : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository), RNNifHelpActivityViewModel {

    override fun onViewReady(params: String?) {
        setRNViewBundle()
    }

    override fun getRNScreenName() = "checkout.paymentMethods.nifHelp"
}
