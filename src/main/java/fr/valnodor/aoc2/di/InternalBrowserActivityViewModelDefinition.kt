/*
 * Gives Koin a function that builds an InternalBrowserActivityViewModelImpl from the Android
 * application and the AppCoordinatorImpl resolved from the given scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.internalbrowser.InternalBrowserActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for InternalBrowserActivityViewModelImpl.
 */
@Suppress("MagicNumber")
internal object InternalBrowserActivityViewModelDefinition :
        Function2<Scope, ParametersHolder, InternalBrowserActivityViewModelImpl> {
    override fun invoke(
        viewModel: Scope,
        parameters: ParametersHolder
    ): InternalBrowserActivityViewModelImpl {
        // Each call constructs a fresh view model; whether Koin reuses it depends on how this
        // function is registered.
        return InternalBrowserActivityViewModelImpl(
            viewModel.androidApplication(),
            viewModel.get<AppCoordinatorImpl>()
        )
    }
}
