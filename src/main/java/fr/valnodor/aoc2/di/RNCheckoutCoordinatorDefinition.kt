/*
 * Koin definition that builds an RNCheckoutCoordinatorImpl with no arguments. Scope and parameters
 * go unused, and each call yields a distinct instance.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RNCheckoutCoordinator Koin definition - singleton lifecycle.
 */
internal object RNCheckoutCoordinatorDefinition : (Scope, ParametersHolder) -> RNCheckoutCoordinatorImpl {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = RNCheckoutCoordinatorImpl()
}
