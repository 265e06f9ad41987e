/*
 * Builds a DQEServiceCall from Aoc2SharedPreferences resolved from the scope and a
 * MockServiceConfig tied to the Android application under the key "dqe".
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.dqe.DQEServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DQEServiceCallDefinition : BeanDefinition<DQEServiceCall>() {

    /**
     * Each create call constructs a new MockServiceConfig, while only the preferences come from
     * the scope.
     */
    override fun create(scope: Scope, parameters: ParametersHolder): DQEServiceCall = DQEServiceCall(
        scope.get<Aoc2SharedPreferences>(), MockServiceConfig(scope.androidApplication(), "dqe")
    )
}
