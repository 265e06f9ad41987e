/*
 * Price criteria model: it keeps all of the shared criteria behaviour and only fixes the
 * attribute, passing true to the base like the category screen does.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filterpricecriteria

import android.app.Application
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.koin.java.KoinJavaComponent

/** The price criteria of the filters: one price range at a time, as the search takes a single range. */
class FilterPriceCriteriaActivityViewModelImpl(
    application: Application = KoinJavaComponent.get(Application::class.java),
    coordinator: ShopCoordinatorImpl = KoinJavaComponent.get(ShopCoordinatorImpl::class.java),
    filterViewModel: FilterViewModelImpl = KoinJavaComponent.get(FilterViewModelImpl::class.java)
) : FilterCriteriaActivityViewModelImpl(application, coordinator, filterViewModel, true) {

    /**
     * Uses the literal attribute id "price", whereas the category screen reads a
     * FilterViewModelImpl constant.
     */
    override fun defaultAttributeId(): String? = "price"
}
