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

    @Test
    fun splashFetchPointsTheServiceCallsAtTheConfiguredHost() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { androidContext(app) }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        // first launch: no stored market, so the default environment of the default market
        val marketConfig = MarketConfig(Aoc2SharedPreferences())
        val events = mutableListOf<String>()

        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() { events.add("fetched") }
            override fun onRemoteConfigFailed(e: Exception) { events.add("failed $e") }
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) { events.add("maintenance") }
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) { events.add("migration") }
            override fun onFailedLocatingEnvironment(environmentName: String) { events.add("no $environmentName") }
        }, marketConfig, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("fetched"), events)
        assertEquals("http://localhost:8080/commercecloud", UrlBuilder.serviceBaseUrl("CommerceCloud"))
    }

    @Test
    fun aMarketThatTheOriginsDoNotListIsReportedAsNoEnvironment() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { androidContext(app) }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        // a market chosen earlier that the remote origins (originSFCC_V2) do not list
        val preferences = Aoc2SharedPreferences().apply { networkConfigName = "prod"; market = "CH" }
        val events = mutableListOf<String>()

        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() { events.add("fetched") }
            override fun onRemoteConfigFailed(e: Exception) { events.add("failed $e") }
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) { events.add("maintenance") }
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) { events.add("migration") }
            override fun onFailedLocatingEnvironment(environmentName: String) { events.add("no $environmentName") }
        }, MarketConfig(preferences), false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("no prod"), events)
    }
}
