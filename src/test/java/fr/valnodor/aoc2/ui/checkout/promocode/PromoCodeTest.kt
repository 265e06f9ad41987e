/*
 * Applies a promo code to a shipped guest basket through the promo code view model, then removes
 * it by the coupon item id found in the answer. The test checks both the answers and the basket
 * the basket view model holds afterwards.
 */
package fr.valnodor.aoc2.ui.checkout.promocode

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The checkout's promo code screen through the app's Koin wiring against the backend stand-in: a code applied
// discounts the basket, and the coupon (found in the basket held by the app) is removed again.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoCodeTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun appliedCodeDiscountsTheBasketAndCanBeRemoved() {
        // The shipped basket returned here gives the subtotal the discount is computed from.
        val shipped = app.shippedGuestBasket()
        val screen = app.viewModel<RNPromoCodeActivityViewModelImpl>()

        val applied = JSONObject(app.answer { screen.performAction("setCodePromo", """{"code": "WELCOME10"}""", it) })
        val coupon = applied.getJSONArray("coupon_items").getJSONObject(0)
        // The code takes ten percent off, within a cent. For example, a subtotal of 50.00 must
        // give a product total of 45.00.
        assertEquals(shipped.productSubTotal!! * 0.9, applied.getDouble("product_total"), 0.01)
        // The coupon is removed by the coupon_item_id taken from the applied answer.
        val removed = JSONObject(app.answer { screen.performAction("deleteCodePromo", """{"id": "${coupon.getString("coupon_item_id")}"}""", it) })

        assertEquals(0, removed.getJSONArray("coupon_items").length())
        // The answer is not enough: the remote basket held by the basket view model must also have
        // no coupon left.
        assertTrue(app.koin.get<BasketViewModelImpl>().remoteBasket.coupon_items.isNullOrEmpty())
    }
}
