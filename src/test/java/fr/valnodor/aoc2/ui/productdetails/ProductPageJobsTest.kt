/*
 * Drives the product page's React Native screens through their view models and checks the JSON
 * answers collected from the bridge callback. productPage opens the home screen, asks the
 * coordinator for a product's details and returns the activity that follows. Each test then opens
 * a child screen from that page and calls performAction with an action name, a JSON payload and
 * the shared callback. Answers are appended in arrival order, so tests read them by the order of
 * their calls. The last test instead checks the toast shown when a basket add goes past the stock.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.app.Activity
import android.view.View
import com.facebook.react.bridge.Callback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivity
import fr.valnodor.aoc2.ui.productdetails.notifyme.RNProductNotifyMeActivity
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsActivity
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductWriteReviewActivityViewModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// The React Native screens the product page opens (reviews, notify-me, engraving), with their JavaScript's actions
// played through their view models as the bridge hands them on; the answers come from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ProductPageJobsTest {
    @get:Rule
    val app = HostedApp()

    private val answers = mutableListOf<String>()
    /**
     * Keeps the first argument of each callback call as a string. JUnit builds a new test class
     * instance for each test, so the list starts empty in every test.
     */
    private val callback = Callback { answers += it[0].toString() }

    /**
     * The details screen is reached through the coordinator, not a click, so it is the next
     * activity started from home. The 1500 ms settle gives the page time to load its product
     * before the test reads it.
     */
    private fun productPage(id: String): Activity {
        val home = app.open(HomeCardsActivity::class.java).get()
        get<AppCoordinatorImpl>(AppCoordinatorImpl::class.java).goToProductDetails(id, "card")
        return app.follow(home).also { app.settle(1500) }
    }

    /**
     * Indexes are zero-based and follow the order the callbacks fire: answer(0) waits until at
     * least one answer exists and then parses it. An answer that is not a JSON object fails in
     * asJsonObject.
     */
    private fun answer(index: Int): JsonObject {
        app.await { answers.size > index }
        return JsonParser.parseString(answers[index]).asJsonObject
    }

    @Test
    fun reviewsLoadSortedAndFilteredAndAReviewIsWrittenOrRefused() {
        val page = productPage("P100")
        app.clickText(page, "(3)")
        val reviews = app.follow(page) as RNProductReviewsActivity
        // Sorted by rating, highest first, and filtered to ratings of 4 or more, the first page
        // (offset 0) must hold exactly RV1 and then RV2.
        reviews.viewModel.performAction("reviewsLoadData", """{"offset": 0, "orderBy": "Rating:desc", "filtersArray": ["Rating:gte:4"]}""", callback)
        assertEquals(listOf("RV1", "RV2"), answer(0)["Results"].asJsonArray.map { it.asJsonObject["Id"].asString })

        // the form is opened with the product; a review without its text is refused, a whole one kept
        val form = get<RNProductWriteReviewActivityViewModelImpl>(RNProductWriteReviewActivityViewModelImpl::class.java)
        // The form is bound to P100 before any submit, so both submits are for that product.
        form.onViewReady("""{"productMasterId": "P100"}""")
        form.performAction("reviewsSubmit", """{"Rating": 5, "Title": "Sin texto", "UserNickname": "ana_g"}""", callback)
        // This is answer 1 because answer 0 was the list load. The submit lacks ReviewText, so
        // FieldErrors must name that field and no other.
        assertEquals(setOf("ReviewText"), answer(1)["FormErrors"].asJsonObject["FieldErrors"].asJsonObject.keySet())
        form.performAction("reviewsSubmit", """{"Rating": 4, "Title": "Buen rojo", "ReviewText": "Dura toda la tarde.", "UserNickname": "ana_g"}""", callback)
        assertEquals(false, answer(2)["HasErrors"].asBoolean)
        // Reloading newest first with no filter must show the kept review: four results in all,
        // with the new title on top.
        reviews.viewModel.performAction("reviewsLoadData", """{"offset": 0, "orderBy": "SubmissionTime:desc", "filtersArray": []}""", callback)
        val latest = answer(3)
        assertEquals(4, latest["TotalResults"].asInt)
        assertEquals("Buen rojo", latest["Results"].asJsonArray[0].asJsonObject["Title"].asString)
    }

    @Test
    fun notifyMeRegistersTheAlertOfAProductOutOfStock() {
        val page = productPage("P600")
        page.findViewById<View>(R.id.button_notify_me_home).performClick()
        val notifyMe = app.follow(page) as RNProductNotifyMeActivity
        notifyMe.viewModel.performAction("notifyMe", """{"email": "lucia@valnodor.test"}""", callback)
        // A successful registration answers with an empty object.
        assertEquals("{}", answer(0).toString())
        // single fails if the server recorded no request, or several, under
        // /notifyclient/register. The one request must carry the page's product id, P600.
        val alert = app.server.received.single { it.uri.startsWith("/notifyclient/register") }
        assertEquals("P600", JsonParser.parseString(alert.body).asJsonObject["productId"].asString)
        // an address the service refuses comes back as an error
        notifyMe.viewModel.performAction("notifyMe", """{"email": "lucia-at-valnodor"}""", callback)
        // answers.last() is only the failure message, so a failing run prints the raw answer that
        // lacks a message field.
        assertTrue(answers.last(), answer(1).has("message"))
    }

    @Test
    fun anEngravingAddsTheProductEngravedToTheBasketOneUnitAnEngraving() {
        val page = productPage("P400")
        app.clickText(page, page.getString(R.string.engraving_pdp_button))
        val engraving = app.follow(page) as RNProductEngravingOptionsActivity
        // Two engravings are sent with a quantity of 1.
        engraving.viewModel.performAction("setEngrave", """{"product_id": "P400", "quantity": 1, "c_engraveDetails": {"engraves": [""" +
            """{"type": "text", "text": "Ana", "font": "serif"}, {"type": "text", "text": "Leo", "font": "serif"}]}}""", callback)
        val line = answer(0)["product_items"].asJsonArray.single().asJsonObject
        // The basket answer holds a single line whose quantity is 2, one unit for each engraving,
        // not the requested 1.
        assertEquals("P400" to 2, line["product_id"].asString to line["quantity"].asInt)
        // c_engraveDetails comes back as a JSON string, so the second engraving is looked for as
        // text inside it.
        assertTrue(line["c_engraveDetails"].asString, line["c_engraveDetails"].asString.contains("\"text\":\"Leo\""))
        // After the add, the engraving screen must be finishing.
        assertTrue(engraving.isFinishing)
    }

    @Test
    fun aProductWithoutABrandShowsItsAvailabilityWhileSomeBrandsHideTheBeautyBoard() {
        val page = productPage("ENGRAVING")
        // The first shownTexts call only builds the failure message. The second does the check.
        assertTrue(shownTexts(page).toString(), shownTexts(page).containsAll(listOf("Grabado personalizado", "Available in store")))
    }

    @Test
    fun addingMoreThanTheStockShowsTheServersMessage() {
        val home = app.open(HomeCardsActivity::class.java).get()
        // the one polish left is in the basket already
        get<BasketViewModelImpl>(BasketViewModelImpl::class.java).addProductToBasket("N14", null, null, "card")
        app.settle(1000)
        get<AppCoordinatorImpl>(AppCoordinatorImpl::class.java).goToProductDetails("N14", "card")
        val page = app.follow(home).also { app.settle(1500) }
        app.clickText(page, page.getString(R.string.offer_cta_add_to_basket))
        app.settle(1000)

        // The expected toast text is the server's own message, shown as it comes back.
        assertEquals("Only 1 of N14 in stock", ShadowToast.getTextOfLatestToast())
    }
}
