package fr.valnodor.aoc2.data.stores

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.stores.local.LocalStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The store search through the app's own Koin wiring (diModules, as ValnodorApp starts it): StoresRepository and
// its StoreServiceCall against the backend stand-in. The remote-config fetch points the app at this test's server
// (an earlier test's fetch may have pointed it at another).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun storeSearchGivesTheStoresAroundThePlaceNearestFirst() {
        val koin = app.koin
        val repository = koin.get<StoresRepository>()
        var found: List<LocalStore>? = null
        var error: Throwable? = null

        // Puerta del Sol, Madrid: the Barcelona and Valencia stores are beyond the search radius
        repository.loadStores(object : StoresRepository.StoresCallBack {
            override fun onStoresResponse(localStoreWithSBeds: List<LocalStore>, hasMore: Boolean) { found = localStoreWithSBeds }
            override fun onStoresError(throwable: Throwable?) { error = throwable }
            override fun onStoresAny() {}
        }, LatLng(40.4168, -3.7038))
        app.await { found != null || error != null }

        assertEquals(null, error)
        assertEquals(listOf("S01", "S02"), found!!.map { it.id })
        assertEquals(found, repository.observableStores.value)
        // this test's server answered
        assertEquals("/commercecloud/s/Valnodor_ES/stores", app.server.received.last().uri.substringBefore('?'))
    }
}
