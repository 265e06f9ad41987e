/*
 * Koin definition that builds a BannersServiceCall from the shared preferences held in scope and a
 * MockServiceConfig bound to the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.banners.BannersServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannersServiceCallDefinition : (Scope, ParametersHolder) -> BannersServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BannersServiceCall {
        // androidApplication() returns an Application, which is always a Context, so the cast
        // succeeds. The label "banners" is what sets this config apart from the other services.
        return BannersServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "banners")
        )
    }
}
