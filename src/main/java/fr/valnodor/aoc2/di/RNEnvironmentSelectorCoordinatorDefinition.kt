/*
 * Gives Koin a RNEnvironmentSelectorCoordinator made with its no-argument constructor; nothing is
 * resolved from the scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.rnenvironment.RNEnvironmentSelectorCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNEnvironmentSelectorCoordinatorDefinition : Lambda<RNEnvironmentSelectorCoordinator>(2),
    Function2<Scope, ParametersHolder, RNEnvironmentSelectorCoordinator> {
    /**
     * Each invocation constructs a new instance; how often this runs depends on how the definition
     * is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RNEnvironmentSelectorCoordinator =
        RNEnvironmentSelectorCoordinator()
}
