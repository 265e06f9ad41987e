/*
 * Configures the shared criteria screen for brands: several values may be ticked, and the c_brand
 * attribute is used whatever the launch params say. The default arguments let it be built with no
 * arguments, taking the application, the coordinator and the filters from Koin.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filterbrandcriteria

import android.app.Application
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.koin.java.KoinJavaComponent

/** The brand criteria of the filters: several brands can be chosen. */
class FilterBrandCriteriaActivityViewModelImpl(
    application: Application = KoinJavaComponent.get(Application::class.java),
    coordinator: ShopCoordinatorImpl = KoinJavaComponent.get(ShopCoordinatorImpl::class.java),
    filterViewModel: FilterViewModelImpl = KoinJavaComponent.get(FilterViewModelImpl::class.java)
) : FilterCriteriaActivityViewModelImpl(application, coordinator, filterViewModel, false) {

    /**
     * Never null, so the criteriaId param is never read for this screen.
     */
    override fun defaultAttributeId(): String? = "c_brand"
}
