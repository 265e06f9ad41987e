/*
 * Each test opens activities through the rule, which returns a Robolectric controller. It then
 * taps a bottom menu view or drives the bridge module, idles the main looper so posted work runs,
 * and reads the next started intent from the activity's shadow. The device goes offline in two
 * steps: the active network info is cleared, and every network callback the app registered is told
 * the network was lost.
 */
package fr.valnodor.aoc2.ui.base

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.HomeCardsCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivity
import fr.valnodor.aoc2.ui.react.bridge.RNBridgeManager
import fr.valnodor.aoc2.ui.shop.main.ShopActivity
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

// A base activity binds its view model's coordinator: a coordinator push starts the registered activity
// with the uid and params extras, pushed over the home screen and replacing any other screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class CoordinatorNavigationTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun bottomMenuTapsNavigateThroughTheBoundCoordinator() {
        // The controller is kept so the home screen can be paused and stopped once the shop is in
        // front.
        val homeScreen = app.open(HomeCardsActivity::class.java)
        val home = homeScreen.get()
        home.findViewById<View>(R.id.av_shop_bottom_menu_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val toShop = shadowOf(home).nextStartedActivity
        assertEquals(ShopActivity::class.java.name, toShop.component!!.className)
        // Pins the exact DATA_KEY string that the shop tab sends.
        assertEquals("{\"shopType\": by_categories }", toShop.getStringExtra(BaseActivity.DATA_KEY))
        // getIntExtra returns 0 when the extra is missing, so a value above 0 proves a uid was
        // set.
        assertTrue(toShop.getIntExtra(BaseActivity.UID_KEY, 0) > 0)
        assertFalse(home.isFinishing)

        // from the shop, another tab replaces it
        homeScreen.pause().stop()
        val shop = app.open(ShopActivity::class.java, toShop).get()
        shop.findViewById<View>(R.id.av_wish_list_bottom_menu_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WishlistActivity::class.java.name, shadowOf(shop).nextStartedActivity.component!!.className)
        assertTrue(shop.isFinishing)
    }

    @Test
    fun offlineAPushThatNeedsTheNetworkOffersARetryInsteadOfNavigating() {
        val home = app.open(HomeCardsActivity::class.java).get()
        // The coordinator comes from Koin, so the dialog assertion holds only if the home screen
        // is bound to this same instance.
        val coordinator = get<HomeCardsCoordinatorImpl>(HomeCardsCoordinatorImpl::class.java)
        // the device loses its network: the connection callback the app registered hears of it
        val connectivity = shadowOf(home.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()

        home.findViewById<View>(R.id.av_shop_bottom_menu_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A null intent means no activity was started: the push did not navigate.
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(BaseCoordinatorImpl.NoNetworkDialogType.RETRY, coordinator.showNoNetworkDialog.value)
    }

    @Test
    fun offlineATabThatNeedsTheNetworkLeavesTheCurrentScreenOpen() {
        val homeScreen = app.open(HomeCardsActivity::class.java)
        homeScreen.get().findViewById<View>(R.id.av_shop_bottom_menu_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toShop = shadowOf(homeScreen.get()).nextStartedActivity
        homeScreen.pause().stop()
        val shop = app.open(ShopActivity::class.java, toShop).get()
        val connectivity = shadowOf(shop.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()

        shop.findViewById<View>(R.id.av_wish_list_bottom_menu_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(shop).nextStartedActivity)
        // Offline, the shop is not finished either, so a tab that cannot open does not close the
        // screen behind it.
        assertFalse(shop.isFinishing)
    }

    @Test
    fun aReactNativePushOfAPdfToTheInternalBrowserOpensItInTheExternalBrowser() {
        val profile = app.open(RNProfileActivity::class.java).get()
        // the conditions link, as the profile's JavaScript pushes it
        RNBridgeManager.RNBridgeModule(ReactApplicationContext(profile))
            .push(AppCoordinatorImpl.INTERNAL_BROWSER_KEY, """{"url": "https://www.store-es.example/cgv.pdf"}""") {}
        // Settling gives the value posted by the view model time to reach the activity before the
        // check.
        app.settle(200)

        // In the base view model's push, INTERNAL_BROWSER_KEY with a url whose lowercase form ends
        // in .pdf, as cgv.pdf does, posts the url to goToExternalBrowserUrl instead of the
        // coordinator. The test expects that to become an ACTION_VIEW intent with the url as its
        // data.
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.store-es.example/cgv.pdf", started.action to started.dataString)
    }
}
