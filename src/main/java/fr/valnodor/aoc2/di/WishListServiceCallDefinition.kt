/*
 * Koin definition that builds a WishListServiceCall from the shared preferences held in scope and
 * a MockServiceConfig bound to the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.wishlist.WishListServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WishListServiceCallDefinition : (Scope, ParametersHolder) -> WishListServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): WishListServiceCall {
        // A fresh MockServiceConfig labelled "wish_list" is made on each call. The preferences
        // must be declared in the same scope, or the lookup fails before construction.
        return WishListServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "wish_list")
        )
    }
}
