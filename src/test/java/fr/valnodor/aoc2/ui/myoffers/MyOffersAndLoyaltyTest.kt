/*
 * Drives the account's React Native routes from the native side. Each test logs in, opens the home
 * cards screen, asks the profile coordinator to push a route, and takes the activity that home
 * starts. The offers test then clicks through a preferred brand, a coupon and two rewards,
 * watching the basket view model and the offers view model's live data. The loyalty test checks
 * back navigation and the consent form's callback, and the points test reads the cookie handed to
 * the web page. Every collaborator is fetched from Koin at the point of use.
 */
package fr.valnodor.aoc2.ui.myoffers

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.facebook.react.bridge.Callback
import com.google.gson.JsonParser
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.loyaltyprogram.main.RNLoyaltyProgramActivity
import fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions.ConditionsWebViewActivity
import fr.valnodor.aoc2.ui.loyaltyPoints.RNLoyaltyPointsActivity
import fr.valnodor.aoc2.ui.loyaltyprogramgdpr.RNLoyaltyProgramGdprActivity
import fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivity
import fr.valnodor.aoc2.ui.myoffers.preferedbrand.PreferredBrandActivity
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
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
import org.robolectric.shadows.ShadowDialog

// My offers and the loyalty screens, opened from the account as its React Native side pushes them.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class MyOffersAndLoyaltyTest {
    @get:Rule
    val app = HostedApp()

    /**
     * This is a getter, so Koin is asked on every use. A plain val would be read when JUnit builds
     * the test class, before the rule has run.
     */
    private val profile get() = get<RNProfileCoordinatorImpl>(RNProfileCoordinatorImpl::class.java)

    /**
     * The log-in comes first, with an empty intent, and only then is home opened, so every route
     * pushed afterwards starts from a signed-in customer.
     */
    private fun loggedInHome(): HomeCardsActivity {
        app.logIn(Intent())
        return app.open(HomeCardsActivity::class.java).get()
    }

    @Test
    fun offersShowThePreferredBrandACouponARewardAndACharityGift() {
        // The basket view model is fetched once and read in each wait below. Its remoteBasket is
        // the basket state those conditions inspect.
        val lines = get<BasketViewModelImpl>(BasketViewModelImpl::class.java)
        val home = loggedInHome()
        // A product line is added and its remote basket awaited before any offer is applied, so
        // the coupons checked below have a basket to land in.
        lines.addProductToBasket("P300", null, null, "card")
        app.await { lines.remoteBasket != null }
        // Pushing the route makes home start the offers screen. follow(home) picks that screen up,
        // and the cast fails the test if another screen opened.
        profile.pushReactNativeRoute(RNProfileCoordinatorImpl.MY_OFFERS_ACTIVITY_KEY, null)
        val offers = app.follow(home) as MyOffersActivity
        app.await { offers.viewModel.fullOffersLiveData.value != null }

        app.clickText(offers, offers.getString(R.string.my_offers_preferred_brand_cta_go))
        val brands = app.follow(offers) as PreferredBrandActivity
        app.await { brands.viewModel.brands.value != null }
        // Choosing a brand must finish the brand screen. After going back, the wait passes only
        // once the offers data reports Ostra as the preferred brand name.
        app.clickText(brands, "Ostra")
        app.await { brands.isFinishing }
        app.back(brands, offers)
        app.await { offers.viewModel.fullOffersLiveData.value?.customerOffersResponse?.cPreferredBrand?.preferredBrandName == "Ostra" }

        // the birthday offer's coupon goes into the basket
        app.clickText(offers, "Aplicar")
        app.await { lines.remoteBasket?.coupon_items?.any { it.code == "WELCOME10" } == true }

        // the capsule's rewards: a discount added to the basket, then the points given to charity
        app.clickText(offers, offers.getString(R.string.reward_cta_title_choose))
        app.await { offers.viewModel.showRewardsBottomSheet.value != null }
        app.clickText(offers, "5 EUR de descuento")
        app.clickText(offers, offers.getString(R.string.offer_cta_add_to_basket))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.await { lines.remoteBasket?.coupon_items?.any { it.code == "FIVEOFF" } == true }
        // The charity reward is not checked in the basket. Its outcome is read from the header
        // alert's message instead.
        app.clickText(offers, "Dona tus puntos")
        app.clickText(offers, offers.getString(R.string.offer_cta_add_to_basket))
        app.await { offers.viewModel.showHeaderAlert.value != null }
        assertEquals("Gracias: tus puntos se han donado", offers.viewModel.showHeaderAlert.value!!.alertMessage)
    }

    @Test
    fun loyaltyScreensOpenAndGoBackWhereTheyCameFrom() {
        val home = loggedInHome()
        profile.pushReactNativeRoute(RNProfileCoordinatorImpl.LOYALTY_PROGRAM_ACTIVITY_KEY, null)
        val program = app.follow(home) as RNLoyaltyProgramActivity
        // The web-view route is pushed straight through the program screen's view model, as its
        // JavaScript would do. The page URL is the JSON payload, and the callback ignores the
        // answer.
        program.viewModel.push("loyaltyprogram.webview", """{"url": "http://localhost/condiciones"}""", Callback {})
        val conditions = app.follow(program) as ConditionsWebViewActivity
        // Back must finish the conditions screen without launching anything. A null
        // nextStartedActivity shows nothing else was started.
        conditions.onBackPressed()
        app.settle(300)
        assertTrue(conditions.isFinishing)
        assertNull(shadowOf(conditions).nextStartedActivity)

        // the consent form, for a customer whose contact address is not known, opens with empty data
        profile.pushReactNativeRoute(AppCoordinatorImpl.RN_ACCOUNT_GDPR_KEY, """{"scope": "my_account"}""")
        val form = app.follow(home) as RNLoyaltyProgramGdprActivity
        app.await { form.viewModel.bundle.value != null }
        // The initial data sits in the bundle under INITIAL_DATA_KEY. For this customer it is the
        // empty JSON object.
        assertEquals("{}", form.viewModel.bundle.value!!.getString(RNBaseActivityViewModelImpl.INITIAL_DATA_KEY))
        val answers = mutableListOf<String>()
        // The callback records its first argument as a string. The check below only needs that
        // string to mention the customer number C0001.
        form.viewModel.performAction("updateCustomer", """{"c_isConsentCGLoyalty": true, "phone_mobile": "+34600000001"}""", Callback { answers += it[0].toString() })
        app.await { answers.isNotEmpty() }
        // single() also fails if the action answered more than once. The answer itself is the
        // failure message.
        assertTrue(answers.single(), answers.single().contains("C0001"))
    }

    @Test
    fun thePointsPageGetsEveryCookieOfTheSession() {
        val home = loggedInHome()
        profile.pushReactNativeRoute(RNProfileCoordinatorImpl.LOYALTY_POINTS_WEBVIEW_KEY, null)
        val points = app.follow(home) as RNLoyaltyPointsActivity
        app.await { points.viewModel.bundle.value != null }

        // The initial data is JSON whose cookie field must hold both session cookies, in this
        // order. matches needs the whole string to fit the pattern, so any extra cookie fails it.
        val cookie = JsonParser.parseString(points.viewModel.bundle.value!!.getString(RNBaseActivityViewModelImpl.INITIAL_DATA_KEY)).asJsonObject["cookie"].asString
        assertTrue(cookie, Regex("dwsid=\\w+; dwcustomer=C0001").matches(cookie))
    }
}
