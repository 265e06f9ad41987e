/*
 * Koin definition that builds a StoreServiceCall from the shared preferences in scope and a
 * MockServiceConfig tied to the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StoreServiceCallDefinition : (Scope, ParametersHolder) -> StoreServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StoreServiceCall {
        // Each call creates a new MockServiceConfig labelled "stores". Note that the label is
        // plural, unlike this definition's name, so changes should keep that exact string.
        return StoreServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "stores")
        )
    }
}
