/*
 * Each place test opens RNAddressFormActivity through HostedApp and calls the form view model's
 * push with a callback that records its first argument in answers. It then follows the screen that
 * the push started, acts on that screen and hands its result back to the form with Robolectric's
 * receiveResult, so the assertions read only what the form's callback delivered. The saved-address
 * test reaches the form another way: it goes through the account settings coordinator held by
 * Koin, reads the initial data from the view model's bundle, and then looks at the method of the
 * last request on an addresses path.
 */
package fr.valnodor.aoc2.ui.accountsettings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.facebook.react.bridge.Callback
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform.RNAddressFormActivity
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.store.main.FromScreen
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

// The address form's JavaScript opens the address map and the location list with a push; what the user picks there
// answers that push. A saved address opened to edit fills the form, and saving it updates it.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class AddressFormPlacesTest {
    @get:Rule
    val app = HostedApp()

    /**
     * Holds the first argument of every callback the form invokes. The helpers and tests share it,
     * and JUnit builds a new test instance per method, so each test starts with it empty.
     */
    private val answers = mutableListOf<String>()

    /** The form, its push of [route] as its JavaScript does, and the screen that the push opened. */
    private fun pushFromTheForm(route: String, params: String?): Pair<RNAddressFormActivity, Activity> {
        val form = app.open(RNAddressFormActivity::class.java).get()
        // Only args[0] is kept, as a string, so each answer is one entry. A push answered twice
        // would make answers.single() fail in the map test.
        form.viewModel.push(route, params, Callback { args -> answers += args[0].toString() })
        return form to app.follow(form)
    }

    /** The picking screen finished: its result goes back to the form, as the system hands it back. */
    private fun backToTheForm(form: RNAddressFormActivity, screen: Activity) {
        // receiveResult matches the result to the request by the intent the form started, so
        // screen.intent must be the one the push sent. The code and data are the ones the picking
        // screen set before finishing.
        shadowOf(form).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        app.settle(100)
    }

    @Test
    fun theAddressMapTurnsThePositionPickedIntoTheFormsAddress() {
        val context = RuntimeEnvironment.getApplication()
        // Both location permissions are granted and a GPS fix stamped with the current time is
        // simulated, so the map has a recent position to start from.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.4202; longitude = -3.7050; time = System.currentTimeMillis()
        })
        val (form, map) = pushFromTheForm("account.address.map", null)
        app.settle(500)
        // The bottom button confirms the position. The longer settle afterwards gives the address
        // lookup time to finish before the result is handed back.
        map.findViewById<View>(R.id.bt_bottom).performClick()
        app.settle(1000)
        backToTheForm(form, map)

        // The answer is a JSON string whose addressMap.results[0] carries the formatted address.
        // single() also proves that the push was answered exactly once.
        val address = JsonParser.parseString(answers.single()).asJsonObject.getAsJsonObject("addressMap").getAsJsonArray("results")[0].asJsonObject
        assertEquals("Gran Via 32, 28013 Madrid, España", address["formatted_address"].asString)
    }

    @Test
    fun theLocationListGivesTheFormTheCityPicked() {
        // The params give the list its entries and a locationType of CITY. The answer then comes
        // back as an object keyed addressCity, holding the tapped entry.
        val (form, list) = pushFromTheForm("account.address.locations", """{"locations": ["Bilbao", "Madrid", "Valencia"], "locationType": "CITY"}""")
        app.settle(300)
        tapText(list, "Valencia")
        app.settle(300)
        backToTheForm(form, list)

        assertEquals(listOf("""{"addressCity":"Valencia"}"""), answers)
    }

    @Test
    fun aSavedAddressOpensFilledAndIsUpdated() {
        AppOnBackend.signIn()
        val home = app.open(HomeCardsActivity::class.java).get()
        // The coordinator comes from Koin, so it is the instance the app uses.
        // onAddressFormClicked therefore starts the form over the home screen, carrying the saved
        // address JSON.
        get<RNAccountSettingsCoordinatorImpl>(RNAccountSettingsCoordinatorImpl::class.java)
            .onAddressFormClicked("""{"address_id": "Oficina", "address1": "Gran Via 32", "city": "Madrid"}""", FromScreen.FROM_RN_PROFILE)
        val form = app.follow(home) as RNAddressFormActivity
        // The bundle is filled asynchronously, so INITIAL_DATA_KEY is read only after it is set.
        // The address sits under an address object in that data.
        app.await { form.viewModel.bundle.value != null }
        val shown = JsonParser.parseString(form.viewModel.bundle.value!!.getString(RNBaseActivityViewModelImpl.INITIAL_DATA_KEY)).asJsonObject
        assertEquals("Oficina", shown.getAsJsonObject("address")["address_id"].asString)

        // The address_id matches the saved address, so the add action must go out as an update.
        // The last request on an addresses path is expected to be a PATCH, not a POST.
        form.viewModel.performAction("add", """{"address_id": "Oficina", "address1": "Gran Via 40", "city": "Madrid"}""", Callback { args -> answers += args[0].toString() })
        app.await { answers.isNotEmpty() }
        assertEquals("PATCH", app.server.received.last { it.uri.contains("/addresses") }.method)
    }
}
