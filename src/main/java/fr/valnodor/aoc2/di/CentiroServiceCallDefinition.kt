/*
 * Koin definition that builds a CentiroServiceCall. It takes the shared preferences from scope and
 * a MockServiceConfig made from the application context.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CentiroServiceCallDefinition : (Scope, ParametersHolder) -> CentiroServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CentiroServiceCall {
        // The cast to Context always holds because the application is a Context. The label
        // "centiro" is the only argument that differs from the other service call definitions.
        return CentiroServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "centiro")
        )
    }
}
