/*
 * Builds the language selector view model from the Koin scope using the Android application, the
 * base coordinator and the settings and site configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.onboarding.languageselector.RNLanguageSelectorActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNLanguageSelectorActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, RNLanguageSelectorActivityViewModelImpl> {

    /**
     * The object fits Koin's definition shape, a function of a Scope and a ParametersHolder, so it
     * can stand where a definition lambda is expected.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNLanguageSelectorActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<RNBaseCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
        )
}
