/*
 * Builds the locale selector view model from the Koin scope, resolving the base coordinator and
 * the two configuration repositories and adding the Android application.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNLocaleSelectorActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, RNLocaleSelectorActivityViewModelImpl> {

    /**
     * Any missing definition makes scope.get throw, so this call fails if the coordinator or
     * either repository is not registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNLocaleSelectorActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<RNBaseCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
        )
}
