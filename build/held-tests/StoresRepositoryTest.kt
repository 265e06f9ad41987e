package fr.valnodor.aoc2.data.stores

import android.app.Application
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

// ValnodorApp, the manifest's application, does not compile yet (pending-sources.txt).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresRepositoryTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun storeSearchGivesTheStoresAroundThePlaceNearestFirst() {
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(module {
                single { ReAuthenticationInterceptor() }
                single { Aoc2SharedPreferences() }
                single { MarketConfig(get()) }
            })
        }
        // the commerce service's host and path, at the backend stand-in
        RemoteConfigSingleton.getInstance().baseUrl = "http://localhost:${server.port()}/commercecloud"
        val prefs = Aoc2SharedPreferences()
        val repository = StoresRepository(app, prefs, StoreServiceCall(prefs, MockServiceConfig(app, "store")))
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
    }
}
