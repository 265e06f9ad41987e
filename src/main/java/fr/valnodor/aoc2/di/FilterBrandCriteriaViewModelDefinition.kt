/*
 * Builds the brand-criteria filter screen's view model for Koin from the Application, the shop
 * coordinator and the FilterViewModelImpl resolved in the current scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filterbrandcriteria.FilterBrandCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilterBrandCriteriaViewModelDefinition : Lambda<FilterBrandCriteriaActivityViewModelImpl>(2),
    Function2<Scope, ParametersHolder, FilterBrandCriteriaActivityViewModelImpl> {
    /**
     * The filter view model comes from the scope and is not created here. This screen therefore
     * works on whatever instance the FilterViewModelImpl definition yields, and the other criteria
     * view models are built the same way.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilterBrandCriteriaActivityViewModelImpl =
        FilterBrandCriteriaActivityViewModelImpl(
            application = scope.androidApplication(),
            coordinator = scope.get<ShopCoordinatorImpl>(),
            filterViewModel = scope.get<FilterViewModelImpl>()
        )
}
