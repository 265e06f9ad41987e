package fr.valnodor.aoc2.data.productslist

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The product list's filters through the app's own Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterViewModelImplTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun choosingAValueNarrowsTheCountAndRemovingItRestoresIt() {
        val filters = FilterViewModelImpl()
        filters.init(ProductParentInfo("makeup", "Maquillaje", null, null, null))
        awaitSearch(filters)
        val all = filters.observableProductsCount.value!!
        val brand = filters.getCriteriaRefinements("c_brand").localRefinementValueList.first { it.hitCount!! < all }

        filters.applyCriteria("c_brand", listOf(brand.copy(isSelected = true)))
        awaitSearch(filters)
        assertEquals(mapOf("cgid" to "makeup", "c_brand" to brand.value), filters.searchRefinements)
        assertEquals(brand.hitCount, filters.observableProductsCount.value)
        assertEquals(listOf(brand.label), filters.allSelectedFilters.map { it.label })
        assertTrue(filters.getCriteriaRefinements("c_brand").selectedValues == listOf(brand.value))

        filters.onInvalidateFilterBtnClicked(brand)
        awaitSearch(filters)
        assertEquals(all, filters.observableProductsCount.value)
        assertEquals(mapOf("cgid" to "makeup"), filters.searchRefinements)
    }

    /** Runs the main looper until the search asked last has answered. */
    private fun awaitSearch(filters: FilterViewModelImpl) {
        app.await { filters.observableOnRefinementFinished.value == true }
        filters.resetOnRefinementFinished()
    }
}
