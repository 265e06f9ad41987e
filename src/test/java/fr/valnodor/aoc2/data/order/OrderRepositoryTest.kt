package fr.valnodor.aoc2.data.order

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentWebViewData
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.ui.checkout.creditcards.RNCheckoutCreditCardFormActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.DspErrorType
import fr.valnodor.aoc2.utils.CardinalManager
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The checkout's card order through the app's Koin wiring (diModules) against the backend stand-in: the basket check
// sets the 3-D Secure SDK's session up with the basket's JWT, OrderRepository asks the payer authentication for that
// session, runs the card's challenge (3-D Secure 2) or opens its bank page (3-D Secure 1), places the order and patches
// the card (with its security code) onto the order's instrument.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRepositoryTest {
    @get:Rule
    val app = AppOnBackend()
    private lateinit var activity: AppCompatActivity

    @Test
    fun checkedCardBasketIsAuthenticatedPlacedAndItsCardPatched() {
        val (basket, results) = placeWithCard("4000000000000002")

        assertEquals(2, results.size)
        val order = results[0] as Order
        assertEquals("any", results[1])
        val commerce = "/commercecloud/s/Valnodor_ES"
        val card = basket.paymentInstruments!![0].paymentInstrumentId
        assertEquals(listOf("PATCH $commerce/baskets/${basket.basketId}/shipments/me", "GET $commerce/baskets/${basket.basketId}/shipments/me/shipping_methods",
            "GET $commerce/baskets/${basket.basketId}/payment_methods", "GET $commerce/custom_objects/DSP2Exemptions/400000",
            "POST $commerce/baskets/${basket.basketId}/payer_authentication", "POST $commerce/orders",
            "PATCH $commerce/orders/${order.orderNo}/payment_instruments/$card"),
            app.server.received.takeLast(7).map { "${it.method} ${it.uri.substringBefore('?')}" })
    }

    @Test
    fun challengeOfA3DSecure2CardRunsInTheSessionOfTheBasketsJwtAndAWrongAnswerFails() {
        val (_, results) = placeWithCard("4000000000001091")

        // the payer authentication refers to the SDK's session, set up with the JWT that the backend signed for the basket
        val session = app.koin.get<BasketViewModelImpl>().fetchLastCsCardinalId()
        assertEquals(listOf<Any?>(session), app.server.received.filter { it.uri.contains("payer_authentication") }
            .map { JSONObject(it.body).getString("c_csCardinalId") })
        // the challenge passed: the order is placed with its transaction
        assertTrue(results[0] is Order)
        assertNotNull(app.server.received.single { it.method == "POST" && it.uri.contains("/orders") }.headers.getFirst("cardinaltransactionid"))
        // the challenge answered wrong (no challenge data for the transaction): no order, the card is not verified
        val wrong = mutableListOf<Any>()
        app.koin.get<OrderRepository>().verifyDspParamsAndPlaceBasketOrder(callback(wrong), PaRes(475, "", "tx-1", "2.2.0"),
            "basket", null, null, WeakReference(activity)).subscribe({ wrong += it }, { wrong += it })
        app.await { wrong.isNotEmpty() }
        assertEquals(listOf(DspErrorType.DSP_ERROR_3), wrong)
    }

    @Test
    fun threeDSecure1CardOpensTheBanksPage() {
        val (_, results) = placeWithCard("4000000000001000")

        val page = Gson().fromJson(Gson().toJson(results.single { it is PaRes }), Dsp1PaymentWebViewData::class.java)
        assertTrue(page.url, page.url.startsWith("http://localhost:${app.server.port()}/acs/"))
    }

    @Test
    fun threeDSecure1OrderIsPlacedWhenTheBanksPageIsAnsweredAfterAnEarlierOneWasLeft() {
        val (basket, _) = placeWithCard("4000000000001000")
        val repository = app.koin.get<OrderRepository>()
        // the bank's page left, then the order tried again and the bank's page answered
        repository.stopDsp1Transaction(Dsp1PaymentRedirectionData.RedirectionType.CANCEL)
        val results = mutableListOf<Any>()
        repository.placeBasketCreditCardOrderAndUpdatePaymentInstrument(callback(results), basket.basketId,
            "123", WeakReference(activity), emptyList(), null)
        app.await { results.any { it is PaRes } }
        repository.continueDsp1Transaction("signed-pares")
        app.await { results.any { it is Order } }

        assertTrue(results.toString(), results.any { it is Order })
    }

    /** The basket at the last checkout step with that card (added on the card form), checked as the checkout checks it, then its order placed. */
    private fun placeWithCard(number: String): Pair<RemoteBasket, List<Any>> {
        val koin = app.koin
        // the basket at the last checkout step: a line, a shipping method and the card
        app.shippedGuestBasket()
        app.answer { app.viewModel<RNCheckoutCreditCardFormActivityViewModelImpl>().performAction("addPaymentInstrument", """{"isPermanentCard": false,
            "data": {"paymentMethodId": "CREDIT_CARD", "paymentCard": {"card_type": "Visa", "number": "$number", "security_code": "123",
            "expiration_month": 12, "expiration_year": 2030}, "orderAddress": {"first_name": "Lucia", "last_name": "Perez",
            "address1": "Calle de Goya 45", "postal_code": "28001", "city": "Madrid", "country_code": "ES"}}}""", it) }
        val basket = koin.get<BasketViewModelImpl>().remoteBasket
        activity = app.activity()
        // the site's settings (3-D Secure on) and the 3-D Secure SDK, as the splash loads and configures them
        koin.get<SiteConfigurationRepository>().loadSiteConfig().blockingFirst()
        CardinalManager.initiateCardinalSession(activity)
        // the checkout's basket check (its RN action): the shipment for the order, whose answer gives the 3-D Secure JWT
        val checked = mutableListOf<Any?>()
        koin.get<RNMainCheckoutActivityViewModelImpl>().performAction("checkBasket", """{"c_partialDeliveryLegalPermission": false}""",
            Callback { checked.addAll(it) })
        app.await { checked.isNotEmpty() }
        val results = mutableListOf<Any>()
        koin.get<OrderRepository>().placeBasketCreditCardOrderAndUpdatePaymentInstrument(callback(results), basket.basketId,
            "123", WeakReference(activity), emptyList(), null)
        app.await { results.contains("any") || results.any { it is Throwable || it is PaRes } }
        return basket to results
    }

    private fun callback(results: MutableList<Any>) = object : OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback {
        override fun onPlaceBasketOrderAndUpdatePaymentInstrumentSuccess(order: Order) { results += order }
        override fun onPlaceBasketOrderAndUpdatePaymentInstrumentError(e: Throwable) { results += e }
        override fun onPlaceBasketOrderAndUpdatePaymentInstrumentAny() { results += "any" }
        override fun onPlaceBasketOrderGenericError(paresInvalidReasonCodeError: DspErrorType) { results += paresInvalidReasonCodeError }
        override fun onPlaceBasketOrderAttemptingToLaunchDsp1(lastRecordedBasketPaResBeforeConversion: PaRes) { results += lastRecordedBasketPaResBeforeConversion }
        override fun onDsp1TransactionError(redirectionType: Dsp1PaymentRedirectionData.RedirectionType) { results += redirectionType }
    }
}
