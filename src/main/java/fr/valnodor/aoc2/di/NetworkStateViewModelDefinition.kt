/*
 * Creates the NetworkStateViewModel with only the Android application, which androidApplication()
 * reads from the scope, so the scope must hold an Android context.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.NetworkStateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkStateViewModelDefinition : BeanDefinition<NetworkStateViewModel>() {

    override fun create(scope: Scope, parameters: ParametersHolder): NetworkStateViewModel = NetworkStateViewModel(scope.androidApplication())
}
