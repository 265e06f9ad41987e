package fr.valnodor.aoc2.ui.clickandcollect

import android.app.Activity
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.ui.shownTexts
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
}
