/*
 * Creates a BasketRepository for Koin by resolving five collaborators from the calling scope: the
 * Application context, the basket and product-details service calls, the shared preferences
 * wrapper and the database wrapper.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketRepositoryDefinition : Lambda<BasketRepository>(2),
    Function2<Scope, ParametersHolder, BasketRepository> {
    /**
     * Arguments are resolved in the order written. A missing definition for any of them stops
     * construction, so every one must be reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BasketRepository = BasketRepository(
        context = scope.androidApplication(),
        basketServiceCall = scope.get<BasketServiceCall>(),
        productDetailsServiceCall = scope.get<ProductDetailsServiceCall>(),
        sharedPreferences = scope.get<Aoc2SharedPreferences>(),
        dbWrapper = scope.get<Aoc2DatabaseWrapper>()
    )
}
