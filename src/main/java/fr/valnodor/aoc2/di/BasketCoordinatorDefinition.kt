/*
 * Koin definition that builds a fresh BasketCoordinatorImpl on each call, without reading the
 * scope or parameters. Any sharing comes from how it is registered.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * BasketCoordinator Koin definition - singleton lifecycle.
 */
internal object BasketCoordinatorDefinition : (Scope, ParametersHolder) -> BasketCoordinatorImpl {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = BasketCoordinatorImpl()
}
