package fr.valnodor.aoc2.ui.checkout.invoiceaddresses

import android.app.Application
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl

/** The React Native invoice addresses screen of the checkout; it only builds its view bundle. */
class RNInvoiceAddressesActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository) {

    override fun getRNScreenName(): String = "checkout.invoiceAddresses"

    override fun onViewReady(dataJson: String?) {
        setRNViewBundle()
    }
}
