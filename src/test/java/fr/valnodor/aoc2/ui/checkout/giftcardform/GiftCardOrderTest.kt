/*
 * Each test starts from a shipped guest basket. It drives view models taken from Koin, and
 * app.answer turns their callback answers into JSON strings. The order test first readies the main
 * checkout view model with a test activity. It then adds the card through the form's
 * setPaymentInstrument action and runs checkBasket and placeOrder on the checkout, in that order.
 * The delete test asks the gift cards view model to remove an instrument id that the basket does
 * not hold.
 */
package fr.valnodor.aoc2.ui.checkout.giftcardform

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.ui.checkout.giftcards.RNGiftCardsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A gift card order through the app's Koin wiring against the backend stand-in: the gift card form adds the card
// (code and PIN) to the basket held by the app, and the checkout places the order that the card pays whole.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftCardOrderTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun giftCardAddedOnTheFormPaysTheOrder() {
        app.shippedGuestBasket()
        val activity = app.activity()
        // onViewReady must run before the checkout's actions, so it is called as soon as the view
        // model is fetched.
        val checkout = app.koin.get<RNMainCheckoutActivityViewModelImpl>().also { it.onViewReady(null, activity, activity) }

        val answered = JSONObject(app.answer { app.koin.get<RNGiftCardFormActivityViewModelImpl>().performAction("setPaymentInstrument",
            """{"payment_method_id": "GIFT_CERTIFICATE", "gift_certificate_code": "6000000000000002", "c_giftCardPinNo": "9876"}""", it) })
        val card = answered.getJSONArray("payment_instruments").getJSONObject(0)
        // The card's amount equals the order total: the card covers the whole order, so no other
        // payment instrument is needed.
        assertEquals(answered.getDouble("order_total"), card.getDouble("amount"), 0.001)
        assertEquals("6000000000000002", card.getString("gift_certificate_code"))
        // the basket held by the app is the answered one: the order is placed with the card
        assertEquals(card.getString("payment_instrument_id"), app.koin.get<BasketViewModelImpl>().remoteBasket.paymentInstruments!![0].paymentInstrumentId)
        // The answer to checkBasket is discarded; the call only has to precede placeOrder.
        app.answer { checkout.performAction("checkBasket", """{"c_partialDeliveryLegalPermission": false}""", it) }
        val order = JSONObject(app.answer { checkout.performAction("placeOrder", "{}", it) })

        assertEquals("GIFT_CERTIFICATE", order.getJSONArray("payment_instruments").getJSONObject(0).getString("payment_method_id"))
        assertEquals(answered.getDouble("order_total"), order.getDouble("order_total"), 0.001)
    }

    @Test
    fun deletingACardTheBasketNoLongerHoldsAnswersAnError() {
        app.shippedGuestBasket()
        val cards = app.viewModel<RNGiftCardsActivityViewModelImpl>()

        val answered = JSONObject(app.answer { cards.performAction("deletePaymentInstrument", """{"paymentInstrumentId": "PI1"}""", it) })

        // The failure comes back through the same callback as JSON with a type field; no exception
        // is thrown.
        assertEquals("INTERNAL", answered.getString("type"))
    }
}
