/*
 * Builds a RealtimeViewModel with no dependencies, taking nothing from the Koin scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.realtime.RealtimeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RealtimeViewModelDefinition :
    Function2<Scope, ParametersHolder, RealtimeViewModel> {

    /**
     * Each call returns a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RealtimeViewModel()
}
