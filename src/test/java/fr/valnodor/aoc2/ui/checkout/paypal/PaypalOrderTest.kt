/*
 * Places a PayPal order in the @Before hook, then checks both outcomes of the PayPal page. Each
 * test hands the checkout view model a confirmation or a cancellation, then calls
 * approveThirdPartyPaymentMethod. The effect shows in the last PATCH of the order's payment
 * instrument and in the local basket table. The checkout view model is shared between the setup
 * and the tests through a lateinit field. It is wired to the activity with onViewReady before any
 * performAction reaches it.
 */
package fr.valnodor.aoc2.ui.checkout.paypal

import android.app.Application
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.basket.db.BasketDaoUtils
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsActivityViewModelImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A PayPal order of the checkout through the app's Koin wiring against the backend stand-in, as the React Native
// screens drive it: PayPal chosen on the payment step, the basket checked and the order placed (no card: nothing to
// authenticate), then the PayPal page's outcome (RNMainCheckoutActivity hands it to the view model) approved or not.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaypalOrderTest {
    @get:Rule
    val app = AppOnBackend()
    private lateinit var checkout: RNMainCheckoutActivityViewModelImpl

    /**
     * Wraps the string that app.answer returns in a JSONObject.
     */
    private fun answer(call: (Callback) -> Unit) = JSONObject(app.answer(call))

    /** The last patch of the order's PayPal instrument. */
    private fun patchOf(order: JSONObject) = app.server.received.last { it.method == "PATCH" && it.uri.contains("/orders/${order.getString("order_no")}/payment_instruments/") }

    @Before
    fun placedPaypalOrder() {
        app.shippedGuestBasket()
        val activity = app.activity()
        // The checkout view model is taken from Koin and wired to the activity by hand before use.
        checkout = app.koin.get()
        checkout.onViewReady(null, activity, activity)
        val payment = app.viewModel<RNPaymentMethodsActivityViewModelImpl>()
        val basket = answer { payment.performAction("setPaymentInstrument", """{"payment_method_id": "PayPal", "action": "add"}""", it) }
        // The PayPal instrument must be the basket's first, so the order placed next is paid
        // through PayPal.
        assertEquals("PayPal", basket.getJSONArray("payment_instruments").getJSONObject(0).getString("payment_method_id"))
        // The basket is checked, with partial delivery declined, before placeOrder. The order
        // answer must carry an order_no, which patchOf uses to find the instrument's PATCH. If no
        // PATCH matches, last throws and fails the test.
        answer { checkout.performAction("checkBasket", """{"c_partialDeliveryLegalPermission": false}""", it) }
        assertTrue(answer { checkout.performAction("placeOrder", "{}", it) }.has("order_no"))
    }

    @Test
    fun confirmedPaymentPaysTheOrderAndEmptiesTheLocalBasket() {
        // The token is handed over before approveThirdPartyPaymentMethod, which sends it as
        // c_payPalToken in the instrument's PATCH.
        checkout.onPaypalPaymentConfirmed("EC-7XK1")
        val order = answer { checkout.performAction("approveThirdPartyPaymentMethod", "{}", it) }

        assertEquals("EC-7XK1", JSONObject(patchOf(order).body).getString("c_payPalToken"))
        // A paid order leaves no items in the local basket table.
        assertFalse(BasketDaoUtils.hasDaoItems(app.koin.get<Aoc2DatabaseWrapper>().basketDao))
    }

    @Test
    fun cancelledPaymentCancelsTheOrderAndKeepsTheLocalBasket() {
        // After a cancellation the PATCH carries c_payPalCancel set to true, and the local basket
        // items stay.
        checkout.onPaypalPaymentCancelled()
        val order = answer { checkout.performAction("approveThirdPartyPaymentMethod", "{}", it) }

        assertTrue(JSONObject(patchOf(order).body).getBoolean("c_payPalCancel"))
        assertTrue(BasketDaoUtils.hasDaoItems(app.koin.get<Aoc2DatabaseWrapper>().basketDao))
    }
}
