/*
 * Assembles the deep-link activity view model from three things resolved from the scope when
 * create runs: the Android application, the DeepLinkCoordinatorImpl that
 * DeepLinkCoordinatorDefinition builds, and a UserViewModelImpl.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.DeepLinkActivityViewModelImpl
import fr.valnodor.aoc2.ui.deeplink.DeepLinkCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkActivityViewModelDefinition : BeanDefinition<DeepLinkActivityViewModelImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): DeepLinkActivityViewModelImpl = DeepLinkActivityViewModelImpl(
        scope.androidApplication(), scope.get<DeepLinkCoordinatorImpl>(), scope.get<UserViewModelImpl>()
    )
}
