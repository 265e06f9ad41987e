/*
 * Builds the realtime repository around a RealtimeServiceCall from the scope, which is the type
 * that RealtimeServiceCallDefinition builds from preferences and a "realtime" mock config.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.RealtimeServiceCall
import fr.valnodor.aoc2.data.realtime.RealtimeRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RealtimeRepositoryDefinition : BeanDefinition<RealtimeRepositoryImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): RealtimeRepositoryImpl = RealtimeRepositoryImpl(scope.get<RealtimeServiceCall>())
}
