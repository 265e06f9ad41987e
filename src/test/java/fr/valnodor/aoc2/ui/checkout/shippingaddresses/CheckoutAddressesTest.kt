/*
 * Signs in the seeded customer, fills a basket, then picks a shipping address and an invoice
 * address by id through two checkout view models. The basket is first created with a blocking
 * repository call and stored in the basket view model, so both address view models act on an
 * existing basket. The invoice answer is also checked to leave the shipping address set by the
 * first call in place.
 */
package fr.valnodor.aoc2.ui.checkout.shippingaddresses

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.ui.checkout.invoiceaddresses.RNInvoiceAddressesActivityViewModelImpl
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The checkout's address steps through the app's Koin wiring against the backend stand-in, for the seeded customer:
// one of her addresses chosen for the delivery, another for the invoice (the billing address of the basket).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutAddressesTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun chosenAddressesBecomeTheBasketsShippingAndInvoiceAddresses() {
        // Signing in comes first, so the addresses with ids Casa and Oficina are the signed-in
        // customer's.
        AppOnBackend.signIn()
        val basketViewModel = app.koin.get<BasketViewModelImpl>()
        // addProducts runs on the io scheduler, and blockingFirst waits for the first basket it
        // emits. That basket becomes the remote basket before any address step.
        basketViewModel.updateRemoteBasket(app.koin.get<BasketRepository>().addProducts(listOf(ProductToAddToBasketData("P300", 1, null)))
            .subscribeOn(Schedulers.io()).blockingFirst())
        val shipping = app.viewModel<RNShippingAddressesActivityViewModelImpl>()
        val invoice = app.viewModel<RNInvoiceAddressesActivityViewModelImpl>()

        // Addresses are chosen by id, and each answer is the updated basket.
        val shipped = JSONObject(app.answer { shipping.performAction("setShippingAddress", """{"addressId": "Casa"}""", it) })
        val invoiced = JSONObject(app.answer { invoice.performAction("setInvoiceAddress", """{"addressId": "Oficina"}""", it) })

        assertEquals("Calle de Goya 45", shipped.getJSONArray("shipments").getJSONObject(0).getJSONObject("shipping_address").getString("address1"))
        assertEquals("Gran Via 32", invoiced.getJSONObject("billing_address").getString("address1"))
        // Setting the invoice address must leave the shipment's address, chosen just before,
        // unchanged.
        assertEquals("Calle de Goya 45", invoiced.getJSONArray("shipments").getJSONObject(0).getJSONObject("shipping_address").getString("address1"))
        // The basket view model must be updated too, not only the answer.
        assertEquals("Gran Via 32", basketViewModel.remoteBasket.billing_address!!.address1)
    }
}
