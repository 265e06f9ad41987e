/*
 * Opens the collection point screen from the checkout coordinator and lists the points around a
 * searched place or around the device's position. The points are read from the screen view model's
 * observable list and from the list view. The first test adds a product so the basket exists, then
 * picks a point and confirms, which must finish with RESULT_OK and make that point the basket's
 * first shipping address. The second grants location permissions before the screen opens and
 * simulates a network fix, so the list is built around that position with nothing typed.
 */
package fr.valnodor.aoc2.ui.collectionpoint

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.collectionpoint.local.CollectionPointListItem
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivity
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.tapText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The checkout's collection points around a typed place: relay points, lockers and packstations nearest first; the
// one picked becomes the basket's shipping address.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class CollectionPointTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aTypedPlaceListsItsCollectionPointsNearestFirstAndThePickedOneShipsTheBasket() {
        val home = app.open(HomeCardsActivity::class.java).get()
        val basket = get<BasketViewModelImpl>(BasketViewModelImpl::class.java)
        // A product goes into the basket first, so the picked point has a shipment to address.
        basket.addProductToBasket("P100-01", null, null, "card")
        app.settle(1000)
        get<RNCheckoutCoordinatorImpl>(RNCheckoutCoordinatorImpl::class.java).onChooseCollectionPointClicked("P100-01")
        val screen = app.follow(home) as CollectionPointActivity
        app.type(screen, R.id.sv_search_bar, "Madr")
        app.settle(1000)
        tapText(screen, "Madrid")
        // This settle is longer than the search's, so the points and their distances can load.
        // Each point gets a letter in list order, with A for the nearest, followed by its id, type
        // and distance in km from the chosen place.
        app.settle(1500)
        // the list and the map show the screen's points: Puerta del Sol's, the Barcelona ones are beyond reach
        assertEquals(listOf("A CP-MAD-1 CENTIRO_POINT 0.0 km", "B LK-MAD-1 SAME_DAY_POINT 0.4 km", "C LK-MAD-2 SAME_DAY_POINT 2.2 km",
            "D PS-101 PACKSTATION_POINT 2.6 km", "E CP-MAD-2 CENTIRO_POINT 2.8 km", "F PS-102 PACKSTATION_POINT 3.5 km"),
            screen.viewModel.getCollectionPointViewModel().observablePackStationPickupPoints.value!!.map { "${it.letter} ${it.id} ${it.type} ${it.distance}" })
        // The first four texts of the list: the first row's name, distance and two-line address,
        // then the second row's name.
        assertEquals(listOf("Kiosko Sol", "0.0 km", "Puerta del Sol 5\n28013 Madrid", "Taquilla Gran Via"),
            shownTexts(screen.findViewById<View>(R.id.rv_collection_point_list)).take(4))
        // The tap is kept inside the list, so a matching text elsewhere on screen is not hit.
        tapText(screen.findViewById<View>(R.id.rv_collection_point_list), "Taquilla Gran Via")
        app.settle(300)
        screen.findViewById<View>(R.id.bt_bottom).performClick()
        app.settle(1000)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Once a point is picked, address1 holds its street and address2 its name.
        assertEquals("Gran Via 40 Taquilla Gran Via", basket.remoteBasket!!.shipments!![0].shipping_address!!.let { "${it.address1} ${it.address2}" })
    }

    @Test
    fun aroundTheDevicesPositionTheLockersOfTheAddressThereAreListedToo() {
        val context = RuntimeEnvironment.getApplication()
        // Permissions are granted before the screen opens, so it can read the device's position.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val home = app.open(HomeCardsActivity::class.java).get()
        get<RNCheckoutCoordinatorImpl>(RNCheckoutCoordinatorImpl::class.java).onChooseCollectionPointClicked("P100-01")
        val screen = app.follow(home) as CollectionPointActivity
        // the device at Calle de Goya 45, 28001 Madrid
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            // A network fix at these coordinates gives the device's position. With no place typed,
            // the points are listed around it.
            latitude = 40.4245; longitude = -3.6775; time = System.currentTimeMillis()
        })
        app.settle(1500)
        // Only the lockers are kept, nearest first: 0.2 km for LK-MAD-2 and 2.3 km for LK-MAD-1.
        // That is the reverse of their order around the searched place, where LK-MAD-1 was 0.4 km
        // away and LK-MAD-2 2.2 km.
        assertEquals(listOf("LK-MAD-2 0.2 km", "LK-MAD-1 2.3 km"), screen.viewModel.getCollectionPointViewModel().observablePackStationPickupPoints.value!!
            .filter { it.type == CollectionPointListItem.Type.SAME_DAY_POINT }.map { "${it.id} ${it.distance}" })
    }
}
