/*
 * Creates an ExternalDeepLinkCoordinatorImpl with no dependencies, because create never calls
 * scope.get, so nothing needs to be resolved before this definition runs.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalDeepLinkCoordinatorDefinition : BeanDefinition<ExternalDeepLinkCoordinatorImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): ExternalDeepLinkCoordinatorImpl = ExternalDeepLinkCoordinatorImpl()
}
