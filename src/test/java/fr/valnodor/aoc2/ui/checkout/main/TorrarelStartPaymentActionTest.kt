package fr.valnodor.aoc2.ui.checkout.main

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.torrarel.paymentsdk.constants.SDKEnvironment
import com.torrarel.paymentsdk.constants.SDKLocale
import com.torrarel.paymentsdk.models.SDKConfigurations
import com.torrarel.paymentsdk.models.responses.AvailablePayMethods
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.network.authentication.RefreshApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.di.diModules
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.TokenUtils
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

// The TorraRel card payment of the checkout, through the app's Koin wiring (diModules) against the backend stand-in:
// the start-payment action opens the payment SDK, whose data request runs the pre-payment sequence (card instrument
// on the basket, order placed); the SDK's verdict on the order's payment response is patched onto the order and
// reported to the patch-sequence callback. This backend sends no payment page data, so the SDK declines.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TorrarelStartPaymentActionTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun requestedPaymentPlacesTheOrderAndPatchesTheSdkVerdictOntoIt() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(HOSTS, """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "local-api-key"}}""")
        val koin = startKoin { androidContext(app); modules(diModules) }.koin
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() {}
            override fun onRemoteConfigFailed(e: Exception) = throw e
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) {}
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) {}
            override fun onFailedLocatingEnvironment(environmentName: String) {}
        }, koin.get(), false)
        shadowOf(Looper.getMainLooper()).idle()
        val preferences = koin.get<Aoc2SharedPreferences>()
        val guest = RefreshApiValnodorServiceCall(preferences, null).guestRefreshToken.execute().headers()
        TokenUtils.saveAccessTokenAndSfccToken(guest["Authorization"], guest["X-SF-CC-Gateway-Authorization"], preferences)
        preferences.customerId = TokenUtils.retrieveCustomerIdFromToken(guest["Authorization"]!!)
        // a basket ready for payment, as the checkout holds it
        val filled = koin.get<BasketRepository>().addProducts(listOf(ProductToAddToBasketData("P100-01", 2, null)))
            .subscribeOn(Schedulers.io()).blockingFirst()
        val basket = koin.get<ShippingMethodsServiceCall>().setShippingMethods(filled.basketId, "standard").blockingFirst()
        koin.get<BasketViewModelImpl>().updateRemoteBasket(basket)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()
        val results = mutableListOf<Any>()
        val patched = object : OrderRepository.TorraRelPatchSequenceCallback {
            override fun onConfirmTorrarelPatchSuccess(order: Order, orderIsSuccessful: Boolean) { results += order }
            override fun onConfirmTorrarelPatchError(e: Throwable) { results += e }
        }
        val configurations = SDKConfigurations("EUR", SDKLocale.ES, basket.order_total, null, null, SDKEnvironment.SANDBOX, "key")

        TorrarelStartPaymentAction(activity, configurations, koin.get<RNMainCheckoutActivityViewModelImpl>(), patched)
            .invoke(AvailablePayMethods("CREDIT_CARD"))
        val end = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val order = results.single() as Order
        val commerce = "/commercecloud/s/Valnodor_ES"
        assertEquals(listOf("POST $commerce/baskets/${basket.basketId}/payment_instruments", "POST $commerce/orders",
            "PATCH $commerce/orders/${order.orderNo}"), server.received.takeLast(3).map { "${it.method} ${it.uri.substringBefore('?')}" })
        val saved = OkHttpClient().newCall(Request.Builder().url("http://localhost:${server.port()}$commerce/orders/${order.orderNo}")
            .header("Authorization", "Bearer ${preferences.accessToken}").build()).execute().body!!.string()
        val payment = JSONObject(saved).getJSONArray("payment_instruments").getJSONObject(0)
        assertEquals("CREDIT_CARD", payment.getString("payment_method_id"))
        assertEquals(basket.order_total, payment.getDouble("amount"), 0.001)
        assertEquals("decline", JSONObject(saved).getJSONObject("c_authDetails").getString("type"))
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
