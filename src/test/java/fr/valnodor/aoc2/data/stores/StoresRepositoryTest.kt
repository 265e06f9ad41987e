package fr.valnodor.aoc2.data.stores

import android.app.Application
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.di.diModules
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
import server.BackendServer

// The store search through the app's own Koin wiring (diModules, as ValnodorApp starts it): StoresRepository and
// its StoreServiceCall against the backend stand-in. The remote-config fetch points the app at this test's server
// (an earlier test's fetch may have pointed it at another).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresRepositoryTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun storeSearchGivesTheStoresAroundThePlaceNearestFirst() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(HOSTS, """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "local-api-key"}}""")
        val koin = startKoin { androidContext(app); modules(diModules) }.koin
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() {}
            override fun onRemoteConfigFailed(e: Exception) = throw e
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) {}
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) {}
            override fun onFailedLocatingEnvironment(environmentName: String) {}
        }, koin.get(), false)
        shadowOf(Looper.getMainLooper()).idle()
        val repository = koin.get<StoresRepository>()
        var found: List<LocalStore>? = null
        var error: Throwable? = null

        // Puerta del Sol, Madrid: the Barcelona and Valencia stores are beyond the search radius
        repository.loadStores(object : StoresRepository.StoresCallBack {
            override fun onStoresResponse(localStoreWithSBeds: List<LocalStore>, hasMore: Boolean) { found = localStoreWithSBeds }
            override fun onStoresError(throwable: Throwable?) { error = throwable }
            override fun onStoresAny() {}
        }, LatLng(40.4168, -3.7038))
        for (i in 0 until 250) {
            if (found != null || error != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(null, error)
        assertEquals(listOf("S01", "S02"), found!!.map { it.id })
        assertEquals(found, repository.observableStores.value)
        // this test's server answered
        assertEquals("/commercecloud/s/Valnodor_ES/stores", server.received.last().uri.substringBefore('?'))
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
