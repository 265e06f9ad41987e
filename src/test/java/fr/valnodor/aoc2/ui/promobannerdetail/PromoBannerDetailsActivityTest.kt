/*
 * Opens the product page for P300, with its data JSON under DATA_KEY, and waits for it to load. It
 * checks that the promotion banner is visible and clicks it. The screen it starts must be the
 * promotion details screen, and that screen must show the promotion's title and its terms.
 */
package fr.valnodor.aoc2.ui.promobannerdetail

import android.content.Intent
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A product with a running promotion shows its banner on the product page; the banner opens the promotion's details.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class PromoBannerDetailsActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun thePromoBannerOpensItsDetails() {
        val product = app.open(ProductDetailsActivity::class.java,
            Intent().putExtra(BaseActivity.DATA_KEY, """{"productId": "P300", "origin": "card"}""")).get()
        app.settle(2500)
        val banner = product.findViewById<View>(R.id.pb_promo_banner_view)
        assertEquals(View.VISIBLE, banner.visibility)

        banner.performClick()
        val details = app.follow(product) as PromoBannerDetailsActivity

        val shown = shownTexts(details)
        // The message is the whole list of shown texts, so a failure prints what the screen did
        // show.
        assertTrue("$shown", shown.containsAll(listOf("Hidratacion: -15%", "Oferta valida hasta fin de existencias.")))
    }
}
