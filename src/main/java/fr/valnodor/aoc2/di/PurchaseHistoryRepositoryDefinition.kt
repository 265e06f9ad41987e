/*
 * Builds a PurchaseHistoryRepository for Koin around a PurchaseHistoryServiceCall taken from the
 * given scope. The repository can only be created if a definition for that service call is
 * registered as well.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for PurchaseHistoryRepository.
 */
internal object PurchaseHistoryRepositoryDefinition : Function2<Scope, ParametersHolder,
        PurchaseHistoryRepository> {

    override fun invoke(factory: Scope, parameters: ParametersHolder): PurchaseHistoryRepository {
        return PurchaseHistoryRepository(factory.get<PurchaseHistoryServiceCall>())
    }
}
