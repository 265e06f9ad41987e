/*
 * Builds the booking view model from the Koin scope, handing it the Android application and the
 * app coordinator resolved by its concrete type.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.booking.BookingActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookingActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, BookingActivityViewModelImpl> {

    /**
     * androidApplication() throws if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BookingActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<AppCoordinatorImpl>(),
        )
}
