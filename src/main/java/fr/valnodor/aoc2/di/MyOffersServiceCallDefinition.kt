/*
 * Koin definition that builds a MyOffersServiceCall. It pulls the shared preferences from scope
 * and pairs them with a MockServiceConfig for the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.myOffers.MyOffersServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyOffersServiceCallDefinition : (Scope, ParametersHolder) -> MyOffersServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MyOffersServiceCall {
        // The label "my_offers" marks this MockServiceConfig. The application is upcast to
        // Context, which always succeeds, and parametersHolder is never read.
        return MyOffersServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "my_offers")
        )
    }
}
