/*
 * Koin definition that returns a new RNBaseCoordinatorImpl on each call. It needs nothing from the
 * scope or parameters, so caching depends on registration.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RNBaseCoordinator Koin definition - singleton lifecycle.
 */
internal object RNBaseCoordinatorDefinition : (Scope, ParametersHolder) -> RNBaseCoordinatorImpl {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = RNBaseCoordinatorImpl()
}
