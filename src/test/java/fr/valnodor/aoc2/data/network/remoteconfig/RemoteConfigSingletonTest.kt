package fr.valnodor.aoc2.data.network.remoteconfig

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigSingletonTest {

    @After
    fun stopDi() = stopKoin()

    /** Fetches the remote configuration as the splash does and returns what its callback heard. */
    private fun fetchFor(marketConfig: (Aoc2SharedPreferences) -> MarketConfig): List<String> {
        val app = RuntimeEnvironment.getApplication()
        startKoin { androidContext(app) }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        val events = mutableListOf<String>()

        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() { events.add("fetched") }
            override fun onRemoteConfigFailed(e: Exception) { events.add("failed $e") }
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) { events.add("maintenance") }
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) { events.add("migration") }
            override fun onFailedLocatingEnvironment(environmentName: String) { events.add("no $environmentName") }
        }, marketConfig(Aoc2SharedPreferences()), false)
        shadowOf(Looper.getMainLooper()).idle()
        return events
    }

    @Test
    fun splashFetchPointsTheServiceCallsAtTheConfiguredHost() {
        // first launch: no stored market, so the default environment of the default market
        assertEquals(listOf("fetched"), fetchFor { MarketConfig(it) })
        assertEquals("http://localhost:8080/commercecloud", UrlBuilder.serviceBaseUrl("CommerceCloud"))
    }

    @Test
    fun aMarketThatTheOriginsDoNotListIsReportedAsNoEnvironment() {
        // a market chosen earlier that the remote origins (originSFCC_V2) do not list
        val events = fetchFor { MarketConfig(it.apply { networkConfigName = "prod"; market = "CH" }) }

        assertEquals(listOf("no prod"), events)
    }
}
