/*
 * View model behind the Multibanco help screen. It takes the application, the checkout coordinator
 * and both configuration repositories, and hands them unchanged to the base class. It keeps no
 * state of its own: readiness only triggers the view bundle setup, and the screen is identified by
 * a fixed name.
 */
package fr.valnodor.aoc2.ui.checkout.multibanco

import android.app.Application
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

class RNMultibancoHelpActivityViewModelImpl(application: Application,
                                            coordinator : RNCheckoutCoordinatorImpl,
                                            settingsConfigurationRepository: SettingsConfigurationRepository,
                                            siteConfigurationRepository : SiteConfigurationRepository)
    : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository) {

    /**
     * dataJson is ignored because this screen needs no input data.
     */
    override fun onViewReady(dataJson: String?) {
        setRNViewBundle()
    }

    override fun getRNScreenName() = "checkout.paymentMethods.multibancoHelp"
}
