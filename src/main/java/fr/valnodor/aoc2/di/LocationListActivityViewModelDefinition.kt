/*
 * Builds the location list view model from the Koin scope, passing the Android application and the
 * app coordinator looked up under its concrete implementation type.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationListActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, LocationListActivityViewModelImpl> {

    /**
     * A new instance is built on each call, and the way Koin registers this definition decides how
     * often that happens.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        LocationListActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<AppCoordinatorImpl>(),
        )
}
