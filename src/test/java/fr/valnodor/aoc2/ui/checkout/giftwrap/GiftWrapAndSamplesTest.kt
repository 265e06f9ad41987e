/*
 * The @Before step ships a guest basket and keeps its order total. The wrap tests call
 * checkoutToggleGiftWrap on either the wrap view model or the main checkout view model. They then
 * ready a fresh wrap view model and read the basket from its bundle's initial data, showing that
 * both screens see the basket held by the app. The sample tests fetch the samples, add the first,
 * and check that it is free and leaves the total unchanged. The last test starts two actions at
 * once and checks that each callback gets its own answer.
 */
package fr.valnodor.aoc2.ui.checkout.giftwrap

import android.app.Application
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.samples.RNMultipleProductsActivityModelImpl
import org.json.JSONArray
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

// The checkout's gift wrap and samples screens through the app's Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftWrapAndSamplesTest {
    @get:Rule
    val app = AppOnBackend()
    private var total = 0.0

    @Before
    fun shippedBasket() { total = app.shippedGuestBasket().order_total }

    @Test
    fun wrapChosenWithAMessageMakesTheShipmentAGiftWithThatMessage() {
        val screen = app.viewModel<RNGiftWrapViewActivityModelImpl>()

        val basket = JSONObject(app.answer { screen.performAction("checkoutToggleGiftWrap",
            """{"gift": true, "gift_message": "Feliz cumple, Lucia", "c_giftWrapProductId": "GW-POUCH-01"}""", it) })

        val shipment = basket.getJSONArray("shipments").getJSONObject(0)
        assertTrue(shipment.getBoolean("gift"))
        assertEquals("Feliz cumple, Lucia", shipment.getString("gift_message"))
        // the app holds that basket: the screen reopened starts with the wrap and its message
        val reopened = app.viewModel<RNGiftWrapViewActivityModelImpl>().also { it.onViewReady(null as String?) }
        // The bundle is filled asynchronously, so the start data is read only once it exists.
        app.await { reopened.bundle.value != null }
        val start = JSONObject(reopened.bundle.value!!.getString(RNBaseActivityViewModelImpl.INITIAL_DATA_KEY)!!)
        assertEquals("Feliz cumple, Lucia", start.getJSONObject("basket").getJSONArray("shipments").getJSONObject(0).getString("gift_message"))
    }

    @Test
    fun wrapToggledOnTheCheckoutIsWhatTheWrapScreenStartsWith() {
        // blockingFirst waits until the site configuration has loaded, before the checkout view
        // model is readied.
        app.koin.get<SiteConfigurationRepository>().loadSiteConfig().blockingFirst()
        val activity = app.activity()
        val checkout = app.koin.get<RNMainCheckoutActivityViewModelImpl>().also { it.onViewReady(null, activity, activity) }
        // Each call builds and readies a new wrap view model, so every check reads the basket as
        // it stands after the latest toggle.
        fun wrapScreenShipment(): JSONObject {
            val screen = app.viewModel<RNGiftWrapViewActivityModelImpl>().also { it.onViewReady(null as String?) }
            app.await { screen.bundle.value != null }
            val start = JSONObject(screen.bundle.value!!.getString(RNBaseActivityViewModelImpl.INITIAL_DATA_KEY)!!)
            return start.getJSONObject("basket").getJSONArray("shipments").getJSONObject(0)
        }

        app.answer { checkout.performAction("checkoutToggleGiftWrap", """{"action": "add"}""", it) }
        assertTrue(wrapScreenShipment().getBoolean("gift"))
        app.answer { checkout.performAction("checkoutToggleGiftWrap", """{"action": "remove"}""", it) }
        // optBoolean yields false both when gift is false and when removing the wrap drops the
        // field altogether.
        assertFalse(wrapScreenShipment().optBoolean("gift"))
    }

    @Test
    fun sampleInStockIsAddedFree() {
        val screen = app.koin.get<RNMultipleProductsActivityModelImpl>()
        val samples = JSONArray(app.answer { screen.performAction("getSamples", null, it) })
        val first = samples.getJSONObject(0).getString("product_id")

        // The add takes a JSON array of product ids; only the first sample's id is sent.
        val basket = JSONObject(app.answer { screen.performAction("addToBasket", """[{"productId": "$first"}]""", it) })

        val lines = basket.getJSONArray("product_items")
        // single fails if the sample sits on no line or on more than one.
        val sample = (0 until lines.length()).map { lines.getJSONObject(it) }.single { it.getString("product_id") == first }
        assertEquals(0.0, sample.getDouble("price"), 0.0)
        assertTrue(sample.getBoolean("c_sample"))
        // A free sample leaves the order total at the value it had when the basket was shipped.
        assertEquals(total, basket.getDouble("order_total"), 0.001)
    }

    @Test
    fun samplesAndAnAddAskedTogetherEachAnswerTheirOwnCall() {
        val screen = app.koin.get<RNMultipleProductsActivityModelImpl>()
        // One sample id is fetched first, through app.answer, so the add started below uses a
        // product that exists.
        val first = JSONArray(app.answer { screen.performAction("getSamples", null, it) }).getJSONObject(0).getString("product_id")
        val samples = mutableListOf<Any?>()
        val added = mutableListOf<Any?>()

        // Both actions start before either callback is awaited. Each list must end up holding
        // exactly one answer: a samples array for the first, a basket with product_items for the
        // second.
        screen.performAction("getSamples", null, Callback { samples.addAll(it) })
        screen.performAction("addToBasket", """[{"productId": "$first"}]""", Callback { added.addAll(it) })
        app.await { samples.isNotEmpty() && added.isNotEmpty() }

        assertEquals(first, JSONArray(samples.single() as String).getJSONObject(0).getString("product_id"))
        assertTrue(JSONObject(added.single() as String).has("product_items"))
    }
}
