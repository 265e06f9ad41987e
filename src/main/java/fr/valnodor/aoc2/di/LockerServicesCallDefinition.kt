/*
 * Builds the locker services call from Aoc2SharedPreferences and a MockServiceConfig keyed
 * "locker_point", in the same shape as the DQE and realtime service-call definitions.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.collectionpoint.ecocea.LockerServicesCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LockerServicesCallDefinition : BeanDefinition<LockerServicesCall>() {

    /**
     * The config is constructed anew on each create call instead of being taken from the scope.
     */
    override fun create(scope: Scope, parameters: ParametersHolder): LockerServicesCall = LockerServicesCall(
        scope.get<Aoc2SharedPreferences>(), MockServiceConfig(scope.androidApplication(), "locker_point")
    )
}
