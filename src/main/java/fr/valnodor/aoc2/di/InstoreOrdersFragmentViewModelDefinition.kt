/*
 * Creates an InstoreOrdersFragmentViewModelImpl for Koin from three repositories resolved in the
 * given scope: settings configuration, site configuration and purchase history. Unlike the
 * activity view model definitions here, it passes no Android application.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository
import fr.valnodor.aoc2.ui.purchaseHistory.instoreorder.InstoreOrdersFragmentViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for InstoreOrdersFragmentViewModelImpl.
 */
@Suppress("MagicNumber")
internal object InstoreOrdersFragmentViewModelDefinition :
        Function2<Scope, ParametersHolder, InstoreOrdersFragmentViewModelImpl> {

    override fun invoke(viewModel: Scope, parameters: ParametersHolder):
            InstoreOrdersFragmentViewModelImpl {
        // Repositories are passed by position, settings before site before purchase history,
        // matching the constructor order.
        return InstoreOrdersFragmentViewModelImpl(viewModel.get<SettingsConfigurationRepository>(), viewModel.get<SiteConfigurationRepository>(), viewModel.get<PurchaseHistoryRepository>())
    }
}
