package fr.valnodor.aoc2.data.productsdetails

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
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
class ProductDetailsRepositoryTest {
    private val backend = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun productPageJoinsMainSecondaryAndAvailabilityDetails() {
        System.setProperty(HOSTS, "{\"prod\": {\"url\": \"http://localhost:${backend.port()}/\", \"apiKey\": \"k\"}}")
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(module {
                single { Aoc2SharedPreferences() }
                single { ReAuthenticationInterceptor() }
                single { MarketConfig(get()) }
                factory { ProductDetailsServiceCall(get(), MockServiceConfig(app, "products", MockServiceConfig.MockMode.LIVE)) }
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

        val results = mutableListOf<Any>()
        ProductDetailsRepository().loadProduct(object : ProductDetailsRepository.FullProductCallback {
            override fun onReceivedFullProductDetails(localFullProductDetails: LocalFullProductDetails) { results += localFullProductDetails }
            override fun onErrorFullProductDetails(throwable: Throwable) { results += throwable }
            override fun onAnyFullProductDetails() {}
        }, "P100", false)
        val end = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val details = results.single() as LocalFullProductDetails
        assertEquals("Barra de labios Satin", details.localProductMainDetails!!.name)
        val secondary = details.localProductSecondaryDetails!!
        assertEquals("P100", secondary.productMasterId)
        assertEquals(3, secondary.variantsCount)
        // a colour variation shows its variants as shades, the sold-out one unavailable
        assertEquals(listOf(true, false, true), secondary.variantsShades!!.map { it.isAvailable })
        assertTrue(secondary.variantsMlDetailsList == null)
        assertEquals(StockStatus.IN_STOCK, details.localProductAvailability!!.getProductStockStatus())
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
