/*
 * Builds the shop-by-brands fragment view model for Koin from the BrandsRepository and the shop
 * coordinator in the current scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.brands.BrandsRepository
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.ui.shop.main.bybrands.ShopByBrandsFragmentViewModelImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShopByBrandsFragmentViewModelDefinition : Lambda<ShopByBrandsFragmentViewModelImpl>(2),
    Function2<Scope, ParametersHolder, ShopByBrandsFragmentViewModelImpl> {
    /**
     * Both dependencies are passed by position: the repository binds to the first constructor
     * parameter and the coordinator to the second. Reordering that constructor means changing this
     * call to match.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShopByBrandsFragmentViewModelImpl =
        ShopByBrandsFragmentViewModelImpl(
            scope.get<BrandsRepository>(),
            scope.get<ShopCoordinatorImpl>()
        )
}
