/*
 * Builds a StoresRepository for Koin from the Android application, the shared preferences wrapper
 * and the store service call resolved in the given scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for Koin injection of StoresRepository.
 */
internal object StoresRepositoryDefinition : Function2<Scope, ParametersHolder,
        StoresRepository> {

    override fun invoke(single: Scope, parameters: ParametersHolder): StoresRepository {
        // Dependencies are passed by position in constructor order: application, then preferences,
        // then service call.
        return StoresRepository(single.androidApplication(), single.get<Aoc2SharedPreferences>(),
                single.get<StoreServiceCall>())
    }
}
