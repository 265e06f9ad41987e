/*
 * Builds the promo-code service call from the shared preferences wrapper found in the Koin scope
 * and a MockServiceConfig made on the spot.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.basket.promocode.PromoCodeServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromoCodeServiceCallDefinition :
    Function2<Scope, ParametersHolder, PromoCodeServiceCall> {

    /**
     * The config is created on each call rather than resolved, and it takes the application plus
     * the fixed key "promo_code".
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PromoCodeServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(
                scope.androidApplication(),
                "promo_code"
            )
        )
}
