/*
 * Koin definition that builds a SuggestionSearchServiceCall. It takes the shared preferences from
 * scope and a MockServiceConfig made from the application context.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.suggestionsearch.SuggestionSearchServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuggestionSearchServiceCallDefinition : (Scope, ParametersHolder) -> SuggestionSearchServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SuggestionSearchServiceCall {
        // The label passed here is "suggestions", not the longer name of the service. The
        // application is upcast to Context, and parametersHolder is ignored, so callers cannot
        // pass overrides.
        return SuggestionSearchServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "suggestions")
        )
    }
}
