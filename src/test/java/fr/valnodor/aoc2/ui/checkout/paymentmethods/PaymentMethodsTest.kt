/*
 * Before each test the rule builds a shipped guest basket. Each test then calls performAction on
 * the payment view model or the card form view model through app.answer, which passes in a
 * callback and returns the answer string that the test parses with org.json. Requests the app sent
 * are read back from app.server.received, whose last entry is the most recent one.
 */
package fr.valnodor.aoc2.ui.checkout.paymentmethods

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardFormActivityViewModelImpl
import fr.valnodor.aoc2.utils.FlexMicroFormManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The checkout's payment step and card form through the app's Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentMethodsTest {
    @get:Rule
    val app = AppOnBackend()
    /**
     * These are getters, not stored values, so each access asks the rule again.
     */
    private val basketViewModel get() = app.koin.get<BasketViewModelImpl>()
    private val payment get() = app.viewModel<RNPaymentMethodsActivityViewModelImpl>()

    @Before
    fun shippedBasket() { app.shippedGuestBasket() }

    /**
     * Builds the card form's params. Only the card number varies between calls, and the failure
     * test strips paymentCard out of this text.
     */
    private fun card(number: String) = """{"isPermanentCard": false, "data": {"paymentMethodId": "CREDIT_CARD",
        "paymentCard": {"card_type": "Visa", "number": "$number", "security_code": "123", "expiration_month": 12, "expiration_year": 2030},
        "orderAddress": {"first_name": "Lucia", "last_name": "Perez", "address1": "Calle de Goya 45", "postal_code": "28001", "city": "Madrid", "country_code": "ES"}}}"""

    @Test
    fun methodsOfTheBasketAndTheInvoiceTaxIdReachTheBasket() {
        val methods = JSONObject(app.answer { payment.performAction("fetchPaymentMethods", null, it) }).getJSONArray("applicable_payment_methods")

        // The method ids are compared in order, and flexKey must be set once the methods have been
        // fetched.
        assertEquals(listOf("CREDIT_CARD", "PayPal", "GIFT_CERTIFICATE", "CashOnDelivery"), (0 until methods.length()).map { methods.getJSONObject(it).getString("id") })
        assertNotNull(FlexMicroFormManager.flexKey)
        val basket = JSONObject(app.answer { payment.performAction("setNif", """{"c_nif": "12345678Z"}""", it) })
        assertEquals(basketViewModel.basketId, basket.getString("basket_id"))
        val patch = app.server.received.last()
        // substringBefore('?') drops any query string, so only the method and the path are
        // compared.
        assertEquals("PATCH /commercecloud/s/Valnodor_ES/baskets/${basketViewModel.basketId}", "${patch.method} ${patch.uri.substringBefore('?')}")
        assertEquals("12345678Z", JSONObject(patch.body).getString("c_nif"))
    }

    @Test
    fun cardRefusedOnceDoesNotBlockTheNextCard() {
        // PayPal is added first, so the check below also shows that the accepted card leaves
        // CREDIT_CARD as the basket's only instrument.
        JSONObject(app.answer { payment.performAction("setPaymentInstrument", """{"payment_method_id": "PayPal", "action": "add"}""", it) })
        val form = app.viewModel<RNCheckoutCreditCardFormActivityViewModelImpl>()

        // The same form instance handles both cards: the refused first card must not stop the
        // second from being added.
        val refused = JSONObject(app.answer { form.performAction("addPaymentInstrument", card("4000000000000001"), it) })
        val added = JSONObject(app.answer { form.performAction("addPaymentInstrument", card("4000000000000002"), it) })

        assertEquals("400", refused.getString("statusCode"))
        val instruments = added.getJSONObject("basket").getJSONArray("payment_instruments")
        assertEquals(listOf("CREDIT_CARD"), (0 until instruments.length()).map { instruments.getJSONObject(it).getString("payment_method_id") })
    }

    @Test
    fun cardWithoutItsCardDataAnswersAFailure() {
        val form = app.viewModel<RNCheckoutCreditCardFormActivityViewModelImpl>()
        // The regex removes the paymentCard object together with its trailing comma. [^}]* stops
        // at the first closing brace, which works because paymentCard holds no nested object, so
        // the text stays valid JSON without card data.
        val noCard = card("4000000000000002").replace(Regex(""""paymentCard": \{[^}]*\},"""), "")

        // no request can be sent, yet the form's JavaScript gets its answer
        val answer = JSONObject(app.answer { form.performAction("addPaymentInstrument", noCard, it) })

        assertEquals("500", answer.getString("statusCode"))
    }

    @Test
    fun secondRemoveOfAMethodAnswersAFailure() {
        val paypal = """{"payment_method_id": "PayPal", "action": "%s"}"""
        // Add, then remove, with the answers left unchecked. The third call below removes a method
        // that is no longer in the basket.
        app.answer { payment.performAction("setPaymentInstrument", paypal.format("add"), it) }
        app.answer { payment.performAction("setPaymentInstrument", paypal.format("remove"), it) }

        val again = JSONObject(app.answer { payment.performAction("setPaymentInstrument", paypal.format("remove"), it) })

        // The repeated remove still answers, with statusCode 500.
        assertEquals("500", again.getString("statusCode"))
    }
}
