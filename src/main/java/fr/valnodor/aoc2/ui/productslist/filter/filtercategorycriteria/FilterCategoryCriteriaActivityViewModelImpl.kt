/*
 * Applies the category screen's choice: it takes at most one selected value from the shared list
 * and passes it to the filter view model and then to the coordinator.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filtercategorycriteria

import android.app.Application
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.koin.java.KoinJavaComponent

/** The category criteria of the filters: one category; applying it narrows the list to that category and reopens the filters on it, clearing it reopens them without a category. */
class FilterCategoryCriteriaActivityViewModelImpl(
    application: Application = KoinJavaComponent.get(Application::class.java),
    coordinator: ShopCoordinatorImpl = KoinJavaComponent.get(ShopCoordinatorImpl::class.java),
    filterViewModel: FilterViewModelImpl = KoinJavaComponent.get(FilterViewModelImpl::class.java)
) : FilterCriteriaActivityViewModelImpl(application, coordinator, filterViewModel, true) {

    override fun defaultAttributeId(): String? = FilterViewModelImpl.CATEGORY_ATTRIBUTE

    override fun onBottomButtonClicked() {
        // Takes the first selected value. A null or empty list gives null and so goes to the
        // deselect branch. If two values were selected, only the earlier one in the list is
        // applied.
        val category = values.value.orEmpty().firstOrNull { it.isSelected }
        if (category != null) {
            // In both branches the filter view model is updated before the coordinator is told.
            filterViewModel.selectCategory(category)
            coordinator.onApplyCategoryFilterClicked(category.value)
        } else {
            filterViewModel.deselectCategory()
            coordinator.onFilterCategoryCriteriaDeselected()
        }
    }
}
