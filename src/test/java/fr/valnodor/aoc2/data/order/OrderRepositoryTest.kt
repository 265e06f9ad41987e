package fr.valnodor.aoc2.data.order

import android.app.Application
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.basket.remote.PaymentCard
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.DspErrorType
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The checkout's card order through the app's Koin wiring (diModules) against the backend stand-in: after the basket
// check, OrderRepository asks the payer authentication for the basket's 3-D Secure reference, places the order and
// patches the card (with its security code) onto the order's instrument.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun checkedCardBasketIsAuthenticatedPlacedAndItsCardPatched() {
        val koin = app.koin
        // the basket at the last checkout step: a line, a shipping method and the card
        val shipped = app.shippedGuestBasket()
        val basket = koin.get<PaymentMethodsServiceCall>().addPaymentInstrument(shipped.basketId, "CREDIT_CARD",
            PaymentCard("Visa", "4000000000000002", null, 12, 2030), shipped.order_total, false, null).blockingFirst()
        koin.get<BasketViewModelImpl>().updateRemoteBasket(basket)
        // the checkout's basket check (its RN action): the shipment for the order, whose answer gives the 3-D Secure reference
        val checked = mutableListOf<Any?>()
        koin.get<RNMainCheckoutActivityViewModelImpl>().performAction("checkBasket", """{"c_partialDeliveryLegalPermission": false}""",
            Callback { checked.addAll(it) })
        app.await { checked.isNotEmpty() }
        val activity = app.activity()
        val results = mutableListOf<Any>()
        val callback = object : OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback {
            override fun onPlaceBasketOrderAndUpdatePaymentInstrumentSuccess(order: Order) { results += order }
            override fun onPlaceBasketOrderAndUpdatePaymentInstrumentError(e: Throwable) { results += e }
            override fun onPlaceBasketOrderAndUpdatePaymentInstrumentAny() { results += "any" }
            override fun onPlaceBasketOrderGenericError(paresInvalidReasonCodeError: DspErrorType) { results += paresInvalidReasonCodeError }
            override fun onPlaceBasketOrderAttemptingToLaunchDsp1(lastRecordedBasketPaResBeforeConversion: PaRes) { results += "dsp1" }
            override fun onDsp1TransactionError(redirectionType: Dsp1PaymentRedirectionData.RedirectionType) { results += redirectionType }
        }

        koin.get<OrderRepository>().placeBasketCreditCardOrderAndUpdatePaymentInstrument(callback, basket.basketId,
            "123", WeakReference(activity), emptyList(), null)
        app.await { results.contains("any") || results.any { it is Throwable } }

        assertEquals(2, results.size)
        val order = results[0] as Order
        assertEquals("any", results[1])
        val commerce = "/commercecloud/s/Valnodor_ES"
        val card = basket.paymentInstruments!![0].paymentInstrumentId
        assertEquals(listOf("PATCH $commerce/baskets/${basket.basketId}/shipments/me", "GET $commerce/baskets/${basket.basketId}/shipments/me/shipping_methods",
            "POST $commerce/baskets/${basket.basketId}/payer_authentication", "POST $commerce/orders",
            "PATCH $commerce/orders/${order.orderNo}/payment_instruments/$card"),
            app.server.received.takeLast(5).map { "${it.method} ${it.uri.substringBefore('?')}" })
    }
}
