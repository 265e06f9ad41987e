/*
 * Builds the advent calendar view model from the Koin scope, passing the Android application, the
 * account coordinator, both configuration repositories and the basket repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.account.AccountCoordinatorImpl
import fr.valnodor.aoc2.ui.adventCalendar.RNAdventCalendarActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNAdventCalendarActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, RNAdventCalendarActivityViewModelImpl> {

    /**
     * The coordinator is looked up by its concrete Impl type, so a definition registered only
     * under an interface would not match here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RNAdventCalendarActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<AccountCoordinatorImpl>(),
            scope.get<SettingsConfigurationRepository>(),
            scope.get<SiteConfigurationRepository>(),
            scope.get<BasketRepository>(),
        )
}
