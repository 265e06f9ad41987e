/*
 * Ships a guest basket and builds SDK configurations for its total in euros and the sandbox
 * environment. It then invokes the start-payment action with a card pay method and a callback that
 * collects either the order or the error. Once the callback fires, the last three requests the
 * server received must be the instrument POST, the order POST and the order PATCH, in that order.
 * The saved order is then fetched with the stored access token, to read its payment instrument and
 * its auth details.
 */
package fr.valnodor.aoc2.ui.checkout.main

import android.app.Application
import com.torrarel.paymentsdk.constants.SDKEnvironment
import com.torrarel.paymentsdk.constants.SDKLocale
import com.torrarel.paymentsdk.models.SDKConfigurations
import com.torrarel.paymentsdk.models.responses.AvailablePayMethods
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.data.order.remote.Order
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The TorraRel card payment of the checkout, through the app's Koin wiring (diModules) against the backend stand-in:
// the start-payment action opens the payment SDK, whose data request runs the pre-payment sequence (card instrument
// on the basket, order placed); the SDK's verdict on the order's payment response is patched onto the order and
// reported to the patch-sequence callback: the order carries its payment session, which the SDK accepts.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TorrarelStartPaymentActionTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun requestedPaymentPlacesTheOrderAndPatchesTheSdkAcceptanceOntoIt() {
        val koin = app.koin
        // a basket ready for payment, as the checkout holds it
        val basket = app.shippedGuestBasket()
        val activity = app.activity()
        // Holds either an Order or a Throwable. The cast after single() fails if the error path
        // ran or if the callback fired twice.
        val results = mutableListOf<Any>()
        val patched = object : OrderRepository.TorraRelPatchSequenceCallback {
            override fun onConfirmTorrarelPatchSuccess(order: Order, orderIsSuccessful: Boolean) { results += order }
            override fun onConfirmTorrarelPatchError(e: Throwable) { results += e }
        }
        // The amount is the basket's order total, which is the same value later checked on the
        // saved order's payment instrument.
        val configurations = SDKConfigurations("EUR", SDKLocale.ES, basket.order_total, null, null, SDKEnvironment.SANDBOX, "key")

        TorrarelStartPaymentAction(activity, configurations, koin.get<RNMainCheckoutActivityViewModelImpl>(), patched)
            .invoke(AvailablePayMethods("CREDIT_CARD"))
        app.await { results.isNotEmpty() }

        val order = results.single() as Order
        val commerce = "/commercecloud/s/Valnodor_ES"
        // Query strings are cut off so that only method and path are compared. takeLast(3)
        // requires these three calls to be the last requests made.
        assertEquals(listOf("POST $commerce/baskets/${basket.basketId}/payment_instruments", "POST $commerce/orders",
            "PATCH $commerce/orders/${order.orderNo}"), app.server.received.takeLast(3).map { "${it.method} ${it.uri.substringBefore('?')}" })
        // The order is fetched directly with OkHttp rather than through the app, so the checks
        // read what the server stored after the PATCH.
        val saved = OkHttpClient().newCall(Request.Builder().url("http://localhost:${app.server.port()}$commerce/orders/${order.orderNo}")
            .header("Authorization", "Bearer ${app.preferences.accessToken}").build()).execute().body!!.string()
        val payment = JSONObject(saved).getJSONArray("payment_instruments").getJSONObject(0)
        assertEquals("CREDIT_CARD", payment.getString("payment_method_id"))
        assertEquals(basket.order_total, payment.getDouble("amount"), 0.001)
        // The type under c_authDetails holds the SDK's verdict as patched onto the order.
        assertEquals("accept", JSONObject(saved).getJSONObject("c_authDetails").getString("type"))
    }
}
