/*
 * Supplies Koin with a SearchHistorySingleton backed by the shared preferences wrapper resolved
 * from the scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchHistorySingletonDefinition : Lambda<SearchHistorySingleton>(2),
    Function2<Scope, ParametersHolder, SearchHistorySingleton> {
    /**
     * Each call of invoke builds a new object, so keeping one shared instance relies on how Koin
     * registers this definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchHistorySingleton = SearchHistorySingleton(
        sharedPreferences = scope.get<Aoc2SharedPreferences>()
    )
}
