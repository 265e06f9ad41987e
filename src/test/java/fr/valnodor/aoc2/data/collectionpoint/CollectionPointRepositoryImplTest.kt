package fr.valnodor.aoc2.data.collectionpoint

import android.app.Application
import android.os.Looper
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import fr.valnodor.aoc2.data.network.collectionpoint.centiro.CentiroServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.CollectionPointUtils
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionPointRepositoryImplTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun centiroPointsAroundAPlaceComeNearestFirstWithTheirOpeningHours() {
        val app = RuntimeEnvironment.getApplication()
        // Centiro is not among the configured gateway services: its calls go to the gateway's base URL
        RemoteConfigSingleton.getInstance().baseUrl = "http://localhost:${server.port()}"
        startKoin {
            androidContext(app)
            modules(module {
                single { ReAuthenticationInterceptor() }
                factory { CentiroServiceCall(Aoc2SharedPreferences(), MockServiceConfig(app, "centiro")) }
            })
        }
        val repository = CollectionPointRepositoryImpl(CollectionPointServiceCall(Aoc2SharedPreferences(), MockServiceConfig(app, "collectionpoint")))
        var points: List<LocalCollectionPoint>? = null
        var error: Throwable? = null

        repository.loadCollectionPoints(object : CollectionPointRepositoryImpl.CollectionPointsCallback {
            override fun onLoadCollectionPointsSuccess(collectionPoints: List<LocalCollectionPoint>) { points = collectionPoints }
            override fun onLoadCollectionPointsError(throwable: Throwable) { error = throwable }
            override fun onLoadCollectionPointsAny() {}
        }, 40.4168, -3.7038)
        for (i in 0 until 250) {
            if (points != null || error != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(null, error)
        // Puerta del Sol: the Barcelona parcel shop is beyond the search radius, lockers are not parcel shops
        assertEquals(listOf("CP-MAD-1 A", "CP-MAD-2 B"), points!!.map { "${it.id} ${it.letter}" })
        val hours = CollectionPointUtils.getRelayPointOpeningDaysAndHours(app, points!![0].openingDaysAndHours)
        assertEquals("09:00 - 21:00", hours["Monday"])
        assertEquals("10:00 - 14:00", hours["Saturday"])
    }
}
