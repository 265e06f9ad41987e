package fr.valnodor.aoc2.data.collectionpoint

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.utils.CollectionPointUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Collection points through the app's own Koin wiring: Centiro parcel shops, Ecocea lockers and DHL packstations
// (the site names its DHL path) from the backend stand-in, merged nearest first.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionPointRepositoryImplTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun relayPointsLockersAndPackstationsAroundAPlaceComeNearestFirst() {
        app.koin.get<SiteConfigurationRepository>().loadSiteConfig().blockingFirst()
        var points: List<LocalCollectionPoint>? = null
        var error: Throwable? = null

        // Puerta del Sol: the Barcelona points are beyond the search radius
        app.koin.get<CollectionPointRepositoryImpl>().loadCollectionPoints(object : CollectionPointRepositoryImpl.CollectionPointsCallback {
            override fun onLoadCollectionPointsSuccess(collectionPoints: List<LocalCollectionPoint>) { points = collectionPoints }
            override fun onLoadCollectionPointsError(throwable: Throwable) { error = throwable }
            override fun onLoadCollectionPointsAny() {}
        }, 40.4168, -3.7038, "Madrid, España")
        app.await { points != null || error != null }

        assertEquals(null, error)
        assertEquals(listOf("A CP-MAD-1 CENTIRO_POINT 0.0 km", "B LK-MAD-1 SAME_DAY_POINT 0.4 km", "C LK-MAD-2 SAME_DAY_POINT 2.2 km",
            "D PS-101 PACKSTATION_POINT 2.6 km", "E CP-MAD-2 CENTIRO_POINT 2.8 km", "F PS-102 PACKSTATION_POINT 3.5 km"),
            points!!.map { "${it.letter} ${it.id} ${it.type} ${it.distance}" })
        val hours = CollectionPointUtils.getRelayPointOpeningDaysAndHours(app.koin.get(), points!![0].openingDaysAndHours)
        assertEquals("10:00 - 14:00", hours["Saturday"])
    }
}
