/*
 * Builds an RNPurchaseHistoryActivityViewModelImpl for Koin from the Android application, the
 * purchase history coordinator and the two configuration repositories found in the given scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for RNPurchaseHistoryActivityViewModelImpl.
 */
@Suppress("MagicNumber")
internal object RNPurchaseHistoryActivityViewModelDefinition :
        Function2<Scope, ParametersHolder, RNPurchaseHistoryActivityViewModelImpl> {

    override fun invoke(viewModel: Scope, parameters: ParametersHolder):
            RNPurchaseHistoryActivityViewModelImpl {
        // The coordinator can come from RNPurchaseHistoryCoordinatorDefinition. The application is
        // read first, so a missing Android context fails before the other lookups run.
        return RNPurchaseHistoryActivityViewModelImpl(viewModel.androidApplication(),
                viewModel.get<RNPurchaseHistoryCoordinatorImpl>(), viewModel.get<SettingsConfigurationRepository>(), viewModel.get<SiteConfigurationRepository>())
    }
}
