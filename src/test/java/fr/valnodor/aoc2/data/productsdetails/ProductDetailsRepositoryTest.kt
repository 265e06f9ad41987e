package fr.valnodor.aoc2.data.productsdetails

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The product page's details through the app's own Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductDetailsRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun productPageJoinsMainSecondaryAndAvailabilityDetails() {
        val results = mutableListOf<Any>()
        ProductDetailsRepository().loadProduct(object : ProductDetailsRepository.FullProductCallback {
            override fun onReceivedFullProductDetails(localFullProductDetails: LocalFullProductDetails) { results += localFullProductDetails }
            override fun onErrorFullProductDetails(throwable: Throwable) { results += throwable }
            override fun onAnyFullProductDetails() {}
        }, "P100", false)
        app.await { results.isNotEmpty() }

        val details = results.single() as LocalFullProductDetails
        assertEquals("Barra de labios Satin", details.localProductMainDetails!!.name)
        // the hi-res image group, the one the page shows
        assertEquals(listOf("http://localhost:8080/img/P100.png"), details.localProductMainDetails!!.productDetailsImagesUrls)
        val secondary = details.localProductSecondaryDetails!!
        assertEquals("P100", secondary.productMasterId)
        assertEquals(3, secondary.variantsCount)
        // a colour variation shows its variants as shades, the sold-out one unavailable
        assertEquals(listOf(true, false, true), secondary.variantsShades!!.map { it.isAvailable })
        assertTrue(secondary.variantsMlDetailsList == null)
        assertEquals(StockStatus.IN_STOCK, details.localProductAvailability!!.getProductStockStatus())
    }
}
