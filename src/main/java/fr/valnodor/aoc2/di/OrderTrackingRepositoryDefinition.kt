/*
 * Builds the order-tracking repository around an OrderTrackingServiceCall taken from the scope,
 * which is the type that OrderTrackingServiceCallDefinition creates from shared preferences.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.OrderTrackingServiceCall
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderTrackingRepositoryDefinition : BeanDefinition<OrderTrackingRepository>() {

    override fun create(scope: Scope, parameters: ParametersHolder): OrderTrackingRepository = OrderTrackingRepository(scope.get<OrderTrackingServiceCall>())
}
