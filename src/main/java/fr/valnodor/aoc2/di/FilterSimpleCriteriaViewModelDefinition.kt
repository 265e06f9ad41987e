/*
 * Hands Koin a FilterSimpleCriteriaActivityViewModelImpl built from the Android Application, the
 * shop coordinator and the FilterViewModelImpl resolved in the requesting scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filtersimplecriteria.FilterSimpleCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilterSimpleCriteriaViewModelDefinition : Lambda<FilterSimpleCriteriaActivityViewModelImpl>(2),
    Function2<Scope, ParametersHolder, FilterSimpleCriteriaActivityViewModelImpl> {
    /**
     * The coordinator is requested by its concrete ShopCoordinatorImpl type. A binding registered
     * only under another type would not satisfy this lookup.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilterSimpleCriteriaActivityViewModelImpl =
        FilterSimpleCriteriaActivityViewModelImpl(
            application = scope.androidApplication(),
            coordinator = scope.get<ShopCoordinatorImpl>(),
            filterViewModel = scope.get<FilterViewModelImpl>()
        )
}
