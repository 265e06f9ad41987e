package fr.valnodor.aoc2.ui.wishlist

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productslist.local.ProductListInfo
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.productslist.ActivityAffinity
import fr.valnodor.aoc2.ui.productslist.ProductsListActivity
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The wish list (a product not on sale) from a guest's heart on the product page (after the login it asks for) to the wish list screen's share and remove;
// a guest's heart on a products list, added after the login it asks for too.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class WishListJobsTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aGuestsHeartAddsAfterLoginThenTheWishListSharesAndRemoves() {
        val coordinator = get<AppCoordinatorImpl>(AppCoordinatorImpl::class.java)
        val home = app.open(HomeCardsActivity::class.java).get()
        coordinator.goToProductDetails("P400", "card")
        val page = app.follow(home).also { app.settle(1500) }
        // a basket add first: its outcome must not reach the wish list rows opened later
        page.findViewById<View>(R.id.cstb_add_to_basket).findViewById<View>(R.id.btn_main_button).performClick()
        app.await { get<BasketViewModelImpl>(BasketViewModelImpl::class.java).remoteBasket != null }

        val changes = mutableListOf<WishListVariantChangeData>()
        get<WishListViewModelImpl>(WishListViewModelImpl::class.java).lastWishListVariantIdChange().observeForever { changes += it }
        page.findViewById<View>(R.id.iv_add_to_wish_list).performClick()
        app.settle(300)
        val login = app.logIn(shadowOf(page).nextStartedActivity)
        app.back(login, page)
        app.await { app.server.received.any { it.method == "POST" && it.uri.contains("/wishlist/items") } }
        app.settle(500)
        // each change names its item, as the screens that redraw one heart read it (the login's load of the ids among them)
        assertEquals(changes.toString(), true, changes.isNotEmpty() && changes.all { it.wishListItemToUpdate?.variantId == "P400" })

        coordinator.gotoWishList((page as BaseActivity<*>).viewModel, page)
        val wishList = app.follow(page) as WishlistActivity
        val rows = wishList.findViewById<RecyclerView>(R.id.rv_wishlist)
        app.await { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.iv_tile_more_item).performClick()
        app.settle(300)
        app.clickText(wishList, wishList.getString(R.string.wishlist_share))
        var shared: Intent? = null
        app.await { shadowOf(wishList).nextStartedActivity?.also { shared = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, shared?.action)

        rows.getChildAt(0).findViewById<View>(R.id.iv_tile_more_item).performClick()
        app.settle(300)
        app.clickText(wishList, wishList.getString(R.string.offer_cta_title_remove))
        app.await { app.server.received.any { it.method == "DELETE" && it.uri.contains("/wishlist/items/P400") } }
        fun productRows() = (0 until rows.childCount).count { rows.getChildAt(it).findViewById<View>(R.id.wishlist_sliding_product) != null }
        app.await { productRows() == 0 }
        assertEquals(0, productRows())
    }

    @Test
    fun aGuestsHeartOnAProductsListAddsAfterLogin() {
        val info = ProductListInfo(ProductParentInfo("lips", "Labios", null, null, null), ActivityAffinity.Shop)
        val list = app.open(ProductsListActivity::class.java, Intent().putExtra("key:data", Gson().toJson(info))).get()
        app.settle(2000)
        list.findViewById<View>(R.id.iv_add_to_wish_list).performClick()
        app.settle(300)
        val login = app.logIn(shadowOf(list).nextStartedActivity)
        app.back(login, list)

        fun added() = app.server.received.filter { it.method == "POST" && it.uri.contains("/wishlist/items") }.map { it.body }
        app.await { added().isNotEmpty() }
        assertEquals(listOf("""{"product_id":"P100-01","quantity":1}"""), added())
    }
}
