/*
 * Builds the basket promo-code view model from the Koin scope, pulling the Android application,
 * the basket coordinator and the promo-code repository from that scope, and fixing the coroutine
 * dispatcher to Dispatchers.IO.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.promocode.PromoCodeRepositoryImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketPromoCodeActivityViewModelDefinition :
    Function2<Scope, ParametersHolder, BasketPromoCodeActivityViewModelImpl> {

    /**
     * Dispatchers.IO is passed in directly here rather than resolved from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BasketPromoCodeActivityViewModelImpl(
            scope.androidApplication(),
            scope.get<BasketCoordinatorImpl>(),
            scope.get<PromoCodeRepositoryImpl>(),
            Dispatchers.IO,
        )
}
