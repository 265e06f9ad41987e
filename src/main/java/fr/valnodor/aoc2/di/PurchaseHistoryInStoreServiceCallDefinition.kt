/*
 * Constructs a PurchaseHistoryInStoreServiceCall for Koin from the Aoc2SharedPreferences resolved
 * in the given scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryInStoreServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for PurchaseHistoryInStoreServiceCall.
 */
internal object PurchaseHistoryInStoreServiceCallDefinition : Function2<Scope, ParametersHolder,
        PurchaseHistoryInStoreServiceCall> {

    override fun invoke(factory: Scope, parameters: ParametersHolder):
            PurchaseHistoryInStoreServiceCall {
        // Null is passed as the second constructor argument, the same way
        // PurchaseHistoryServiceCallDefinition builds its service call.
        return PurchaseHistoryInStoreServiceCall(factory.get<Aoc2SharedPreferences>(), null)
    }
}
