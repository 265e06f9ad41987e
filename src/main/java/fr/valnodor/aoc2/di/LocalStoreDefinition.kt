/*
 * Builds the LocalStore from the Android application and a remote Store resolved from the scope,
 * so a Store has to be resolvable before a LocalStore can be created.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.data.stores.remote.Store
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalStoreDefinition : BeanDefinition<LocalStore>() {

    override fun create(scope: Scope, parameters: ParametersHolder): LocalStore = LocalStore(scope.androidApplication(), scope.get<Store>())
}
