/*
 * Builds the user data tracking repository from three dependencies resolved in the Koin scope: the
 * online and in-store purchase history service calls and the shared preferences wrapper.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryInStoreServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserDataTrackingRepositoryDefinition :
    Function2<Scope, ParametersHolder, UserDataTrackingRepository> {

    /**
     * The two service calls are distinct types, so Koin resolves each one separately and their
     * order cannot be swapped without a compile error.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        UserDataTrackingRepository(
            scope.get<PurchaseHistoryServiceCall>(),
            scope.get<PurchaseHistoryInStoreServiceCall>(),
            scope.get<Aoc2SharedPreferences>(),
        )
}
