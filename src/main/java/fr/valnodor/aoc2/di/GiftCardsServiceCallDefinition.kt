/*
 * Koin definition that builds a GiftCardsServiceCall from the shared preferences in scope and a
 * MockServiceConfig tied to the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.checkout.giftcard.GiftCardsServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GiftCardsServiceCallDefinition : (Scope, ParametersHolder) -> GiftCardsServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GiftCardsServiceCall {
        // A new MockServiceConfig is built on each call, labelled "gift_cards". Only the
        // preferences come from the scope, so they must be declared before this runs.
        return GiftCardsServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "gift_cards")
        )
    }

}
