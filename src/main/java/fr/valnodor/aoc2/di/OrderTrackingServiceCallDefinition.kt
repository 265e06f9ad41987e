/*
 * Builds the order-tracking service call from Aoc2SharedPreferences and a literal null second
 * argument, so unlike the DQE, locker and realtime service calls, no MockServiceConfig is created
 * here.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.OrderTrackingServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderTrackingServiceCallDefinition : BeanDefinition<OrderTrackingServiceCall>() {

    override fun create(scope: Scope, parameters: ParametersHolder): OrderTrackingServiceCall = OrderTrackingServiceCall(scope.get<Aoc2SharedPreferences>(), null)
}
