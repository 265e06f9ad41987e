/*
 * Builds the deep-link coordinator from Aoc2SharedPreferences alone, and
 * DeepLinkActivityViewModelDefinition asks the scope for this coordinator type when it builds its
 * view model.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.deeplink.DeepLinkCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkCoordinatorDefinition : BeanDefinition<DeepLinkCoordinatorImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): DeepLinkCoordinatorImpl = DeepLinkCoordinatorImpl(scope.get<Aoc2SharedPreferences>())
}
