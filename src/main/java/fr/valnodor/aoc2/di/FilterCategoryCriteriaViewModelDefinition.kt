/*
 * Supplies Koin with the category-criteria filter view model, built from the Android Application,
 * the shop coordinator and the FilterViewModelImpl found in the resolving scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.filtercategorycriteria.FilterCategoryCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilterCategoryCriteriaViewModelDefinition : Lambda<FilterCategoryCriteriaActivityViewModelImpl>(2),
    Function2<Scope, ParametersHolder, FilterCategoryCriteriaActivityViewModelImpl> {
    /**
     * If Koin has no Android context or either definition is missing, resolution throws and no
     * view model is produced. The first argument that fails, in written order, prevents the rest
     * from being resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FilterCategoryCriteriaActivityViewModelImpl =
        FilterCategoryCriteriaActivityViewModelImpl(
            application = scope.androidApplication(),
            coordinator = scope.get<ShopCoordinatorImpl>(),
            filterViewModel = scope.get<FilterViewModelImpl>()
        )
}
