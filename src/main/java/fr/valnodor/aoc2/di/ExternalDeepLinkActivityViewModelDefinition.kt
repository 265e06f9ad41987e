/*
 * Builds the external deep-link activity view model from the scope's Application and an
 * ExternalDeepLinkCoordinatorImpl, the type that ExternalDeepLinkCoordinatorDefinition creates
 * with no arguments.
 */
package fr.valnodor.aoc2.di

import android.app.Application
import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkActivityViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalDeepLinkActivityViewModelDefinition : BeanDefinition<ExternalDeepLinkActivityViewModelImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): ExternalDeepLinkActivityViewModelImpl = ExternalDeepLinkActivityViewModelImpl(
        scope.get<Application>(), scope.get<ExternalDeepLinkCoordinatorImpl>()
    )
}
