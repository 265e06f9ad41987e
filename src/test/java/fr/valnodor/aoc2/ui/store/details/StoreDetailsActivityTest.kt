/*
 * Opens the store details screen and checks its services, the removal of a favourite and a store
 * loaded by id. openFavouriteStore signs the seeded customer in and opens the screen from the
 * profile with an empty store id and name. It then waits for the pager container to show. Tests
 * read requests the server recorded, and state held in Koin-provided view models for the user and
 * the basket. The favourite removal checks the PATCH body, the in-app user and the customer as
 * signed in again, in that order. The last test empties the service pager's adapter and releases a
 * second adapter built with a null argument.
 */
package fr.valnodor.aoc2.ui.store.details

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownViews
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.ui.booking.BookingActivity
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.ServiceThumbnailView
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The favourite store's details as the profile opens them, with the seeded customer signed in (favourite: S01).
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class StoreDetailsActivityTest {
    @get:Rule
    val app = HostedApp()

    private fun openFavouriteStore(): StoreDetailsActivity {
        AppOnBackend.signIn()
        // With an empty storeId and storeName, the store shown is expected to be the customer's
        // favourite, S01, as the booking URL later checks.
        val params = """{"storeId": "", "storeName": "", "fromScreen": "profile"}"""
        val screen = app.open(StoreDetailsActivity::class.java, Intent().putExtra(BaseActivity.DATA_KEY, params)).get()
        // A visible pager container is the point at which the tests treat the screen as loaded.
        app.await { screen.findViewById<View>(R.id.pager_container).visibility == View.VISIBLE }
        return screen
    }

    @Test
    fun theStoreServicesShowAndTheBookableOneOpensItsBookingAtThisStore() {
        val screen = openFavouriteStore()
        // Buttons are collected from the service pager in view order. Book comes first, so
        // buttons[0] belongs to the bookable service.
        val buttons = shownViews(screen.findViewById(R.id.vp_service_pager)).filterIsInstance<Button>().toList()

        assertEquals(listOf("Book", "See more"), buttons.map { it.text.toString() })
        buttons[0].performClick()
        app.settle(200)
        val booking = shadowOf(screen).nextStartedActivity
        assertEquals(BookingActivity::class.java.name, booking.component!!.className)
        // The booking screen gets its page URL inside the DATA_KEY JSON. The store id S01 must be
        // appended as the storeId query parameter.
        val page = JsonParser.parseString(booking.getStringExtra(BaseActivity.DATA_KEY)).asJsonObject["url"].asString
        assertEquals("http://localhost:8080/booking/makeup-session?storeId=S01", page)
    }

    @Test
    fun removingTheFavouriteStoreClearsItForTheCustomer() {
        val screen = openFavouriteStore()

        (screen.findViewById<View>(R.id.favorite_store_iv).parent as View).performClick()
        // The included_oops view turning visible is taken as the sign that the store is no longer
        // the favourite.
        app.await { screen.findViewById<View>(R.id.included_oops).visibility == View.VISIBLE }

        // The last PATCH the server recorded must set c_favStoreId to JSON null.
        assertEquals("""{"c_favStoreId":null}""", app.server.received.last { it.method == "PATCH" }.body)
        assertNull(get<UserViewModelImpl>(UserViewModelImpl::class.java).user.favoriteStoreId)
        // Signing in again reads the customer back, so the favourite must be cleared on the server
        // side as well as in the view model.
        assertNull(AppOnBackend.signIn().favoriteStoreId)
    }

    @Test
    fun aStoreThatClickAndCollectLoadedByIdOpensWithItsOwnDetails() {
        val home = app.open(HomeCardsActivity::class.java).get()
        // P300 is put in the basket first, so that checkout can pick a click and collect store for
        // it.
        get<BasketViewModelImpl>(BasketViewModelImpl::class.java).addProductToBasket("P300", null, null, "card")
        app.settle(1000)
        // the checkout's store, Barcelona Diagonal, is not around Madrid: click and collect loads it by its id
        get<RNCheckoutCoordinatorImpl>(RNCheckoutCoordinatorImpl::class.java).onChooseClickAndCollectStoreClicked("P300", "S03")
        val clickAndCollect = app.follow(home)
        app.type(clickAndCollect, R.id.sv_search_bar, "Madr")
        app.settle(1000)
        // Picking the Madrid suggestion centres the click and collect list away from S03.
        tapText(clickAndCollect, "Madrid España")
        app.settle(1000)

        val params = """{"storeId": "S03", "storeName": "Valnodor Barcelona Diagonal", "fromScreen": "shop"}"""
        val screen = app.open(StoreDetailsActivity::class.java, Intent().putExtra(BaseActivity.DATA_KEY, params)).get()
        app.await { shownTexts(screen).any { it.startsWith("Avinguda Diagonal 557") } }
        assertTrue(shownTexts(screen).any { it.startsWith("Avinguda Diagonal 557") })
    }

    @Test
    fun theServicePagerFollowsANewListAndItsAdapterReleasesWithoutServices() {
        val screen = openFavouriteStore()
        val pager = screen.findViewById<ViewPager2>(R.id.vp_service_pager)
        val adapter = pager.adapter as ServiceThumbnailViewPager2Adapter
        // no services any more: no page left to bind
        adapter.setItems(emptyList())
        app.settle(200)
        // After an empty list, the adapter reports zero items and no button is left bound in the
        // pager.
        assertEquals(0, adapter.itemCount)
        assertEquals(emptyList<Button>(), shownViews(pager).filterIsInstance<Button>().toList())
        // This adapter is never given items; release is called on it directly with a null second
        // argument.
        ServiceThumbnailViewPager2Adapter(screen.viewModel as ServiceThumbnailView.ServiceThumbnailListener, null).release()
    }
}
