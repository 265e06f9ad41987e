package fr.valnodor.aoc2.data.productslist

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.products.ProductsListServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class FilterViewModelImplTest {
    private val backend = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun choosingAValueNarrowsTheCountAndRemovingItRestoresIt() {
        System.setProperty(HOSTS, "{\"prod\": {\"url\": \"http://localhost:${backend.port()}/\", \"apiKey\": \"k\"}}")
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(module {
                single { Aoc2SharedPreferences() }
                single { ReAuthenticationInterceptor() }
                single { MarketConfig(get()) }
                factory { ProductsListServiceCall(get(), MockServiceConfig(app, "products_list", MockServiceConfig.MockMode.LIVE)) }
                single { ProductsListRepository() }
            })
        }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        val preferences = org.koin.java.KoinJavaComponent.get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() {}
            override fun onRemoteConfigFailed(e: Exception) {}
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) {}
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) {}
            override fun onFailedLocatingEnvironment(environmentName: String) {}
        }, org.koin.java.KoinJavaComponent.get(MarketConfig::class.java), false)
        shadowOf(Looper.getMainLooper()).idle()

        val filters = FilterViewModelImpl()
        filters.init(ProductParentInfo("makeup", "Maquillaje", null, null, null))
        awaitSearch(filters)
        val all = filters.observableProductsCount.value!!
        val brand = filters.getCriteriaRefinements("brand").localRefinementValueList.first { it.hitCount!! < all }

        filters.applyCriteria("brand", listOf(brand.copy(isSelected = true)))
        awaitSearch(filters)
        assertEquals(mapOf("cgid" to "makeup", "brand" to brand.value), filters.searchRefinements)
        assertEquals(brand.hitCount, filters.observableProductsCount.value)
        assertEquals(listOf(brand.label), filters.allSelectedFilters.map { it.label })
        assertTrue(filters.getCriteriaRefinements("brand").selectedValues == listOf(brand.value))

        filters.onInvalidateFilterBtnClicked(brand)
        awaitSearch(filters)
        assertEquals(all, filters.observableProductsCount.value)
        assertEquals(mapOf("cgid" to "makeup"), filters.searchRefinements)
    }

    /** Runs the main looper until the search asked last has answered. */
    private fun awaitSearch(filters: FilterViewModelImpl) {
        val end = System.currentTimeMillis() + 10_000
        while (filters.observableOnRefinementFinished.value != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        filters.resetOnRefinementFinished()
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
