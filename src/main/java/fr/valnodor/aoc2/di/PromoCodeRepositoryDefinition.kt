/*
 * Builds the promo-code repository around the promo-code service call, which it resolves from the
 * same Koin scope, so that service must be resolvable before this runs.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.promocode.PromoCodeRepositoryImpl
import fr.valnodor.aoc2.data.network.basket.promocode.PromoCodeServiceCall
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromoCodeRepositoryDefinition :
    Function2<Scope, ParametersHolder, PromoCodeRepositoryImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PromoCodeRepositoryImpl(
            scope.get<PromoCodeServiceCall>()
        )
}
