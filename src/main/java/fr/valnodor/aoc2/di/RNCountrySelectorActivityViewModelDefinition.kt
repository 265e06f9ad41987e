/*
 * Builds the country selector view model from the Koin scope with the Android application, the
 * base coordinator and the settings and site configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.onboarding.countryselector.RNCountrySelectorActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNCountrySelectorActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, RNCountrySelectorActivityViewModelImpl> {

    /**
     * A new instance is built on every call, and because the two configuration repositories are
     * separate types, swapping their order fails to compile.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNCountrySelectorActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<RNBaseCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
        )
}
