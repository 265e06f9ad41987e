/*
 * Creates a PurchaseHistoryServiceCall from the Aoc2SharedPreferences in the given Koin scope.
 * PurchaseHistoryRepositoryDefinition resolves this type when it builds the repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for PurchaseHistoryServiceCall.
 */
internal object PurchaseHistoryServiceCallDefinition : Function2<Scope, ParametersHolder,
        PurchaseHistoryServiceCall> {

    override fun invoke(factory: Scope, parameters: ParametersHolder): PurchaseHistoryServiceCall {
        // Null goes in as the second constructor argument.
        return PurchaseHistoryServiceCall(factory.get<Aoc2SharedPreferences>(), null)
    }
}
