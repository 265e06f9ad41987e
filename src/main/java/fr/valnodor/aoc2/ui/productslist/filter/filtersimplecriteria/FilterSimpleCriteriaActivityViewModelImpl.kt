/*
 * Model for any remaining refinement: it keeps the shared criteria behaviour, fixes no attribute
 * and passes false to the base, unlike the price and category screens.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filtersimplecriteria

import android.app.Application
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.koin.java.KoinJavaComponent

/** Any other criteria of the filters (notes, finishes...): the refinement named by the screen's criteriaId, several values at a time. */
class FilterSimpleCriteriaActivityViewModelImpl(
    application: Application = KoinJavaComponent.get(Application::class.java),
    coordinator: ShopCoordinatorImpl = KoinJavaComponent.get(ShopCoordinatorImpl::class.java),
    filterViewModel: FilterViewModelImpl = KoinJavaComponent.get(FilterViewModelImpl::class.java)
) : FilterCriteriaActivityViewModelImpl(application, coordinator, filterViewModel, false) {

    /**
     * Returning null fixes no attribute here and leaves the choice to the base class.
     */
    override fun defaultAttributeId(): String? = null
}
