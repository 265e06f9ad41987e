/*
 * Builds the phone validation view model from the Koin scope, feeding it the Android application,
 * the base coordinator and four repositories: settings and site configuration, registration
 * without a card, and account settings.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.account.RegisterWithoutCardRepository
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.account.phonevalidation.RNAccountPhoneValidationViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNAccountPhoneValidationViewModelDefinition :
    Function2<Scope, ParametersHolder, RNAccountPhoneValidationViewModelImpl> {

    /**
     * Each scope.get throws if Koin has no definition for that type, so every repository listed
     * here must be registered before this view model is requested.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNAccountPhoneValidationViewModelImpl(
            scope.androidApplication(),
            scope.get<RNBaseCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
            scope.get<RegisterWithoutCardRepository>(),
            scope.get<RNAccountSettingsRepository>(),
        )
}
