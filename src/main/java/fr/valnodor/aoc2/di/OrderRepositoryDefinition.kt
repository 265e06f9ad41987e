/*
 * Builds an OrderRepository for Koin from the order service call and the shared preferences
 * wrapper, both resolved from the calling scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderRepositoryDefinition : Lambda<OrderRepository>(2),
    Function2<Scope, ParametersHolder, OrderRepository> {
    /**
     * Named arguments keep each resolved dependency tied to its constructor parameter, even if the
     * constructor's parameter order changes.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderRepository = OrderRepository(
        orderServiceCall = scope.get<OrderServiceCall>(),
        aoc2SharedPreferences = scope.get<Aoc2SharedPreferences>()
    )
}
