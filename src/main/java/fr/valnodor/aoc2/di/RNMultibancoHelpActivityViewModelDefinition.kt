/*
 * Builds the Multibanco help view model from the Koin scope with the Android application, the
 * checkout coordinator and the settings and site configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.multibanco.RNMultibancoHelpActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNMultibancoHelpActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, RNMultibancoHelpActivityViewModelImpl> {

    /**
     * Unlike the selector view models, this one takes the checkout coordinator rather than the
     * base one, and looks it up by its concrete Impl type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNMultibancoHelpActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<RNCheckoutCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
        )
}
