package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.checkout.samples.SamplesServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a SamplesServiceCall from the shared preferences in scope and a
 * MockServiceConfig bound to the application context.
 */
internal object SamplesServiceCallDefinition : (Scope, ParametersHolder) -> SamplesServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SamplesServiceCall {
        // The "samples" label sets this config apart from the other services. The preferences must
        // already be declared in scope, otherwise resolution fails before the constructor runs.
        return SamplesServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "samples")
        )
    }

}
