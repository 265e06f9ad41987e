/*
 * Opens the product set screen for SET500 and reads the first three shown texts of each product
 * tile in order. It then clicks the add-to-basket button and waits until the Koin-provided basket
 * view model holds both variants. The prices and variant ids come from the host's served data.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A product set as the shop opens it on a first visit: each of its products with its price, all added at once.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ProductSetActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aSetShowsItsProductsPricesAndAddsThemAll() {
        val set = app.open(ProductSetActivity::class.java, Intent().putExtra("key:data", "SET500")).get()
        app.settle(2500)
        // each product's tile starts with its brand, its name and its price (the sales price when discounted)
        val tiles = set.findViewById<ViewGroup>(R.id.ll_product_set_looks_container)
        val shown = (0 until tiles.childCount).map { shownTexts(tiles.getChildAt(it)).take(3).map { t -> t.replace('\u00a0', ' ') } }
        assertEquals(listOf(listOf("Ostra", "Base fluida Glow", "36.50 €"), listOf("Verdel", "Crema hidratante 24h", "35.00 €")), shown)

        // The main button is looked up inside cstb_add_to_basket, because the id btn_main_button
        // alone could match another button on the screen.
        set.findViewById<View>(R.id.cstb_add_to_basket).findViewById<View>(R.id.btn_main_button).performClick()
        val basket = get<BasketViewModelImpl>(BasketViewModelImpl::class.java)
        // Polls until two variant ids are present rather than settling for a fixed time.
        app.await { basket.remoteBasketVariantIdsList.size == 2 }
        // Sorting makes the check independent of the order in which the two variants were added.
        assertEquals(listOf("P200-10", "P300"), basket.remoteBasketVariantIdsList.sorted())
    }
}
