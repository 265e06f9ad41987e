/*
 * Assembles an RNOnlineOrdersFragmentViewModelImpl for Koin from five dependencies in the given
 * scope: both configuration repositories, the purchase history repository, the shared preferences
 * wrapper and the order tracking repository. Its first three arguments match those of the in-store
 * orders definition, and it adds preferences and order tracking.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.purchaseHistory.onlineorder.RNOnlineOrdersFragmentViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for RNOnlineOrdersFragmentViewModelImpl.
 */
@Suppress("MagicNumber")
internal object RNOnlineOrdersFragmentViewModelDefinition :
        Function2<Scope, ParametersHolder, RNOnlineOrdersFragmentViewModelImpl> {

    override fun invoke(viewModel: Scope, parameters: ParametersHolder):
            RNOnlineOrdersFragmentViewModelImpl {
        // All five are resolved left to right and passed by position, so their order must follow
        // the constructor.
        return RNOnlineOrdersFragmentViewModelImpl(viewModel.get<SettingsConfigurationRepository>(), viewModel.get<SiteConfigurationRepository>(),
                viewModel.get<PurchaseHistoryRepository>(), viewModel.get<Aoc2SharedPreferences>(), viewModel.get<OrderTrackingRepository>())
    }
}
