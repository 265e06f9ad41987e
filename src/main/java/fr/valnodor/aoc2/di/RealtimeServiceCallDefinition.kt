/*
 * Builds the realtime service call from Aoc2SharedPreferences and a MockServiceConfig keyed
 * "realtime", the same construction used for the DQE and locker service calls.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.RealtimeServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RealtimeServiceCallDefinition : BeanDefinition<RealtimeServiceCall>() {

    /**
     * A new config object is made on every create call.
     */
    override fun create(scope: Scope, parameters: ParametersHolder): RealtimeServiceCall = RealtimeServiceCall(
        scope.get<Aoc2SharedPreferences>(), MockServiceConfig(scope.androidApplication(), "realtime")
    )
}
