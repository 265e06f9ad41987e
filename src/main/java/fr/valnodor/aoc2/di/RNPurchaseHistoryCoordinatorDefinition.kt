/*
 * Creates an RNPurchaseHistoryCoordinatorImpl with no arguments, taking nothing from the Koin
 * scope. The purchase history activity view model definition resolves this type.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for RNPurchaseHistoryCoordinatorImpl.
 */
@Suppress("MagicNumber")
internal object RNPurchaseHistoryCoordinatorDefinition :
        Function2<Scope, ParametersHolder, RNPurchaseHistoryCoordinatorImpl> {

    override fun invoke(single: Scope, parameters: ParametersHolder):
            RNPurchaseHistoryCoordinatorImpl {
        return RNPurchaseHistoryCoordinatorImpl()
    }
}
