/*
 * Opens each app area's main screen from the home screen by calling the coordinator method the app
 * itself uses. It then builds the activity that call started and records its class, lifecycle
 * state and whether the content view holds a layout. All results go into one list compared in a
 * single assertion, so one run shows every screen that failed instead of stopping at the first.
 * The map keeps insertion order, and its keys also serve as the expected class names.
 */
package fr.valnodor.aoc2.ui

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// One screen per area, opened from the home screen by its coordinator's own call: each reaches RESUMED with its layout.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ScreensFromCoordinatorsTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun eachAreaOpensItsMainScreen() {
        // Every navigation below starts from this activity, so the started intent is read from it
        // each time.
        val home = app.open(HomeCardsActivity::class.java).get()
        val vm = home.viewModel
        // The coordinators and the basket view model come from the app's Koin container, which
        // HostApp started.
        val appCoordinator: AppCoordinatorImpl = get(AppCoordinatorImpl::class.java)
        val shop: ShopCoordinatorImpl = get(ShopCoordinatorImpl::class.java)
        val profile: RNProfileCoordinatorImpl = get(RNProfileCoordinatorImpl::class.java)
        val basket: BasketCoordinatorImpl = get(BasketCoordinatorImpl::class.java)
        val basketLines: BasketViewModelImpl = get(BasketViewModelImpl::class.java)
        // shop, search (product list), product details, basket, checkout (ordered with a line in the basket), account
        // (login, profile, settings), stores, wishlist, offers, loyalty, purchase history; home last: it replaces the home screen
        val areas = linkedMapOf<String, () -> Unit>(
            "ShopActivity" to { appCoordinator.gotoShop(vm, home, "by_categories") },
            "ProductsListActivity" to { shop.onProductFreeSearch("barra") },
            "ProductDetailsActivity" to { appCoordinator.goToProductDetails("P100", "card") },
            "BasketDetailActivity" to { appCoordinator.gotoBasket(vm) },
            "RNMainCheckoutActivity" to { basketLines.addProductToBasket("P100-01", null, null, "card"); app.settle(1000); basket.onFullBasketOrderClicked() },
            "LoginActivity" to { appCoordinator.onUserLoginRequested() },
            "RNProfileActivity" to { appCoordinator.gotoProfile(vm, home) },
            "RNAccountSettingsActivity" to { profile.pushReactNativeRoute(RNProfileCoordinatorImpl.ACCOUNT_SETTINGS, null) },
            "StoreActivity" to { appCoordinator.gotoStore(vm, home, "store_map") },
            "WishlistActivity" to { appCoordinator.gotoWishList(vm, home) },
            "MyOffersActivity" to { profile.pushReactNativeRoute(RNProfileCoordinatorImpl.MY_OFFERS_ACTIVITY_KEY, null) },
            "RNLoyaltyProgramActivity" to { profile.pushReactNativeRoute(RNProfileCoordinatorImpl.LOYALTY_PROGRAM_ACTIVITY_KEY, null) },
            "RNPurchaseHistoryActivity" to { profile.pushReactNativeRoute(RNProfileCoordinatorImpl.PURCHASE_HISTORY_ACTIVITY_KEY, null) },
            "HomeCardsActivity" to { appCoordinator.gotoHomeCard(vm, false) },
        )
        // Entries run in map order: navigate, idle the looper so the start reaches the shadow
        // activity, then take the intent home started last.
        val opened = areas.map { (screen, navigate) ->
            navigate()
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(home).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val state = runCatching {
                // Built through the rule, so a screen left open would also be torn down at the end
                // of the test.
                val controller = app.open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                app.settle(300)
                // The state is read after a 300 ms settle. Pausing, stopping and destroying the
                // screen afterwards keeps it from taking later navigations.
                val activity = controller.get() as AppCompatActivity
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                "${activity.javaClass.simpleName} ${activity.lifecycle.currentState} layout=${content.childCount > 0}"
                    .also { controller.pause().stop().destroy() }
            }.getOrElse { "${intent.component!!.shortClassName}: $it" }
            "$screen -> $state"
        }
        // Each expected entry reads, for example, "ShopActivity -> ShopActivity RESUMED
        // layout=true", so a key must equal the launched class's simple name.
        assertEquals(areas.keys.map { "$it -> $it ${Lifecycle.State.RESUMED} layout=true" }, opened)
    }
}
