package fr.valnodor.aoc2.ui.store

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.custom.storepopin.StoreItemCustomView
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.shownViews
import fr.valnodor.aoc2.ui.tapText
import fr.valnodor.aoc2.ui.store.details.StoreDetailsActivity
import fr.valnodor.aoc2.ui.store.main.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The store locator as a user runs it: around the device's position, or a place typed in its search bar and a
// suggestion picked; the list shows the stores nearest first, the map their markers.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class StoreLocatorTest {
    @get:Rule
    val app = HostedApp()

    private fun storeNames(activity: StoreActivity) = shownTexts(activity).filter { it.startsWith("Valnodor ") }

    private fun openAt(storeType: String, latitude: Double? = null, longitude: Double? = null): StoreActivity {
        val context = RuntimeEnvironment.getApplication()
        if (latitude != null && longitude != null) shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = app.open(StoreActivity::class.java, Intent().putExtra("key:data", """{"storeType": "$storeType"}""")).get()
        if (latitude != null && longitude != null) {
            val location = Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }
            shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        }
        app.settle(1000)
        return activity
    }

    @Test
    fun theListShowsTheStoresAroundThePositionNearestFirst() {
        // Calle de Goya: both Madrid stores, Goya first
        val activity = openAt("store_list", 40.4245, -3.6775)
        // the list is scrolled through as a user does (a store's row takes its size, and the list lays out the rows on
        // the screen): each row's store name, by the row's place in the list
        val list = activity.findViewById<RecyclerView>(R.id.rv_store_list)
        val rows = sortedMapOf<Int, List<String>>()
        while (true) {
            for (i in 0 until list.childCount) list.getChildAt(i).let { rows[list.getChildAdapterPosition(it)] = shownTexts(it).filter { text -> text.startsWith("Valnodor ") } }
            if (!list.canScrollVertically(1)) break
            list.scrollBy(0, list.height / 2)
        }
        assertEquals(listOf("Valnodor Madrid Goya", "Valnodor Madrid Gran Via"), rows.values.flatten())
    }

    @Test
    fun aStoreSearchByCityListsTheStoresAroundItNearestFirst() {
        val activity = openAt("store_list")
        app.type(activity, R.id.sv_search_bar, "Valen")
        app.settle(1000)
        tapText(activity, "Valencia")
        app.settle(1000)
        assertEquals(listOf("Valnodor Valencia Colon"), storeNames(activity))
    }

    @Test
    fun aStoreSearchByCityGoesThroughWoosmapLocalitiesWhereTheSiteUsesWoosmap() {
        val preferences = get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        preferences.siteConfig = preferences.siteConfig + mapOf("c_isWoosmapActive" to true, "c_woosmapKey" to "woosmap-key")
        aStoreSearchByCityListsTheStoresAroundItNearestFirst()
        assertEquals(listOf("/localities/autocomplete/", "/localities/autocomplete/"), app.server.received.map { it.uri.substringBefore('?') }.filter { it.startsWith("/localities") })
    }

    @Test
    fun aMarkerTapShowsItsStoreWhoseWindowOpensTheStoreDetails() {
        val map = openAt("store_map", 41.3874, 2.1686).findViewById<View>(R.id.mapView)
        assertEquals(listOf("Marker"), shownTexts(map))
        tapText(map, "Marker")
        app.settle(300)
        // the window shows the marker's store (its card, then its go-there button)
        val window = shownViews(map).filterIsInstance<StoreItemCustomView>().single()
        assertEquals(listOf("Valnodor Barcelona Diagonal"), shownTexts(window.findViewById<TextView>(R.id.tv_store_title)))
        tapText(map, "Valnodor Barcelona Diagonal")
        app.settle(300)
        assertEquals(StoreDetailsActivity::class.java.name, shadowOf(map.context as StoreActivity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theStoreLocatorAsksForTheLocationWithoutAMapsKey() {
        // an app config whose maps key is empty: the screen still asks for the location permission as it opens
        val preferences = get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        preferences.appConfig = AppConfigResponse(preferences.appConfig!!.keys!! + ("GMAP_API_KEY" to ""))
        val asked = shadowOf(openAt("store_list")).lastRequestedPermission?.requestedPermissions?.toList()
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), asked)
    }
}
