package fr.valnodor.aoc2.data.brands

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.brands.local.LocalBrand
import fr.valnodor.aoc2.data.categories.local.LocalBanner
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.data.productslist.ProductsListRepository
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The shop's brands and a brand's products, through the app's own Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrandsRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun brandsAreListedByNameAndABrandListHoldsItsProductsOnly() {
        val brands = mutableListOf<LocalBrand>()
        app.koin.get<BrandsRepository>().loadAll(object : BrandsRepository.BrandRepositoryCallBack {
            override fun onAllBrands(allBrands: List<LocalBrand>, bannerUrl: LocalBanner?) { brands += allBrands }
            override fun onErrorAllBrands(e: Throwable) = throw e
            override fun onAny() {}
        })
        app.await { brands.isNotEmpty() }
        assertEquals(listOf("Lumea" to true, "Ostra" to false, "Verdel" to true), brands.map { it.name to it.isMostSeenBrand })

        // the brand's list, as the shop opens it from the brand
        val filters = FilterViewModelImpl().apply { init(ProductParentInfo(null, "Lumea", "brand-lumea", null, null)) }
        val found = mutableListOf<ProductsListRepository.SearchResult>()
        app.koin.get<ProductsListRepository>().searchProducts(object : ProductsListRepository.SearchCallBack {
            override fun onReceivedSearchResult(searchResult: ProductsListRepository.SearchResult) { found += searchResult }
            override fun onErrorSearch(throwable: Throwable) = throw throwable
        }, filters.queryTerm, filters.searchRefinements, null, 0, 24)
        app.await { found.isNotEmpty() }
        assertEquals(11, found.single().total)
        assertEquals(setOf("Lumea"), found.single().products.map { it.brand }.toSet())
    }
}
