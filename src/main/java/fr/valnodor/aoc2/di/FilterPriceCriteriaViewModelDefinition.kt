/*
 * Creates the price-criteria filter view model for Koin, wiring in the Application, the shop
 * coordinator and the FilterViewModelImpl from the requesting scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filterpricecriteria.FilterPriceCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilterPriceCriteriaViewModelDefinition : Lambda<FilterPriceCriteriaActivityViewModelImpl>(2),
    Function2<Scope, ParametersHolder, FilterPriceCriteriaActivityViewModelImpl> {
    /**
     * The brand, category and simple criteria definitions request the same FilterViewModelImpl
     * type. Whether those screens share filter state depends on how that type is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilterPriceCriteriaActivityViewModelImpl =
        FilterPriceCriteriaActivityViewModelImpl(
            application = scope.androidApplication(),
            coordinator = scope.get<ShopCoordinatorImpl>(),
            filterViewModel = scope.get<FilterViewModelImpl>()
        )
}
