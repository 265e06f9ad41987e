package fr.valnodor.aoc2.ui.clickandcollect

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivity
import fr.valnodor.aoc2.ui.custom.storepopin.ClickAndCollectItemCustomView
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.ui.shownViews
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.store.main.StoreListener
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListItem
import fr.valnodor.aoc2.ui.tapText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Click and collect for a product as the product page opens it: a place typed, the stores around it that hold the
// product, one picked; the screen hands back that store's stock of the product.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ClickAndCollectTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aTypedPlaceListsItsStoresForTheProductAndTheChosenOneComesBack() {
        // the product page's store button calls this; any screen in front opens what it pushes
        val home = app.open(HomeCardsActivity::class.java).get()
        get<ShopCoordinatorImpl>(ShopCoordinatorImpl::class.java).onChooseDeliveryStoreClicked("P300")
        val screen = app.follow(home)
        app.type(screen, R.id.sv_search_bar, "Barc")
        app.settle(1000)
        tapText(screen, "Barcelona España")
        app.settle(1000)
        assertEquals(listOf("Valnodor Barcelona Diagonal"), shownTexts(screen).filter { it.startsWith("Valnodor") }.distinct())
        tapText(screen, "Valnodor Barcelona Diagonal")
        app.settle(300)
        screen.findViewById<android.view.View>(R.id.bt_bottom).performClick()
        app.settle(1000)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val chosen = shadowOf(screen).resultIntent.getSerializableExtra("key:click_and_collect_store_info") as CDeliveryAvailabilityData
        assertEquals("Valnodor Barcelona Diagonal 2", chosen.currentStoreStock!!.let { "${it.selectedStoreName} ${it.quantity}" })
    }

    /** Each store row around Madrid: its name and its availability line. */
    private fun rowsAroundMadrid(screen: Activity): List<String> {
        app.type(screen, R.id.sv_search_bar, "Madr")
        app.settle(1000)
        tapText(screen, "Madrid España")
        app.settle(1000)
        return shownViews(screen.findViewById(R.id.rv_store_list)).filterIsInstance<ClickAndCollectItemCustomView>()
            .map { shownTexts(it).let { texts -> "${texts.first()}: ${texts.last()}" } }.toList()
    }

    @Test
    fun eachStoreRowReadsItsOwnAvailabilityFromTheCheckoutAndFromTheProductPage() {
        val home = app.open(HomeCardsActivity::class.java).get()
        // the checkout's basket: the perfume, which Gran Via lacks, and the cream, which Goya lacks
        val basket = get<BasketViewModelImpl>(BasketViewModelImpl::class.java)
        basket.addProductToBasket("P400", null, null, "card")
        app.settle(1000)
        basket.addProductToBasket("P300", null, null, "card")
        app.settle(1000)
        get<RNCheckoutCoordinatorImpl>(RNCheckoutCoordinatorImpl::class.java).onChooseClickAndCollectStoreClicked("P400,P300", null)
        val fromCheckout = app.follow(home)
        assertEquals(listOf("Valnodor Madrid Gran Via: 1 of your products are not available in this store",
            "Valnodor Madrid Goya: 1 of your products are not available in this store"), rowsAroundMadrid(fromCheckout))

        // the perfume's product page: the store's stock of it
        get<ShopCoordinatorImpl>(ShopCoordinatorImpl::class.java).onChooseDeliveryStoreClicked("P400")
        assertEquals(listOf("Valnodor Madrid Gran Via: Out of stock", "Valnodor Madrid Goya: Available in store"),
            rowsAroundMadrid(app.follow(fromCheckout)))
    }

    @Test
    fun theMoreStoresButtonGoesOnceAPageBringsNoMoreStores() {
        val home = app.open(HomeCardsActivity::class.java).get()
        get<ShopCoordinatorImpl>(ShopCoordinatorImpl::class.java).onChooseDeliveryStoreClicked("P400")
        val screen = app.follow(home)
        rowsAroundMadrid(screen)
        val rows = screen.findViewById<RecyclerView>(R.id.rv_store_list).adapter!!
        val lastRow = { rows.getItemViewType(rows.itemCount - 1) }
        assertEquals(StoreListItem.Type.BUTTON.`val`, lastRow())
        // the more button's tap: the next page around Madrid holds no store
        (screen as StoreListener).onMoreClicked()
        app.settle(1000)
        assertEquals(StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT.`val`, lastRow())
    }

    @Test
    fun theCheckoutsStoreLoadedByIdKeepsItsCountryForTheShipmentAddress() {
        val home = app.open(HomeCardsActivity::class.java).get()
        // the checkout's store, Barcelona Diagonal, is not around Madrid: click and collect loads it by its id and selects it
        get<RNCheckoutCoordinatorImpl>(RNCheckoutCoordinatorImpl::class.java).onChooseClickAndCollectStoreClicked("P300", "S03")
        val screen = app.follow(home) as ClickAndCollectActivity
        rowsAroundMadrid(screen)
        // the store whose address the validation sends as the shipment's
        val selected = screen.viewModel.notifySelectedStoreChanged.value!!
        assertEquals("S03 ES", "${selected.id} ${selected.countryCode}")
    }
}
