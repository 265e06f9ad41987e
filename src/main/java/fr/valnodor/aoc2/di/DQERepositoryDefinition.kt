/*
 * Builds the DQE repository from the scope's Application and a DQEServiceCall, the type that
 * DQEServiceCallDefinition constructs from shared preferences and a mock config.
 */
package fr.valnodor.aoc2.di

import android.app.Application
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.data.network.dqe.DQEServiceCall
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DQERepositoryDefinition : BeanDefinition<DQERepositoryImpl>() {

    override fun create(scope: Scope, parameters: ParametersHolder): DQERepositoryImpl = DQERepositoryImpl(
        scope.get<Application>(), scope.get<DQEServiceCall>()
    )
}
