package fr.valnodor.aoc2.data.basket

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.basket.db.BasketDaoUtils
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.authentication.RefreshApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.di.Aoc2DatabaseWrapperDefinition
import fr.valnodor.aoc2.di.BasketRepositoryDefinition
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.TokenUtils
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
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
class BasketRepositoryTest {
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun addingAProductGetsTheGuestBasketAndKeepsTheLineInTheLocalCopy() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(HOSTS, """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "local-api-key"}}""")
        val koin = startKoin {
            androidContext(app)
            modules(module {
                single { Aoc2SharedPreferences() }
                single { MarketConfig(get()) }
                single { ReAuthenticationInterceptor() }
                single(definition = Aoc2DatabaseWrapperDefinition)
                factory { BasketServiceCall(get(), MockServiceConfig(app, "basket")) }
                factory { ProductDetailsServiceCall(get(), MockServiceConfig(app, "product_details")) }
                single { BasketRepositoryDefinition(this, it) }
            })
        }.koin
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        val preferences = koin.get<Aoc2SharedPreferences>()
        RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
            override fun onRemoteConfigFetched() {}
            override fun onRemoteConfigFailed(e: Exception) {}
            override fun onMaintenanceModeOn(maintenanceModeMessage: String?) {}
            override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) {}
            override fun onFailedLocatingEnvironment(environmentName: String) {}
        }, koin.get(), false)
        shadowOf(Looper.getMainLooper()).idle()
        // the guest session the app opens before any basket call
        val guest = RefreshApiValnodorServiceCall(preferences, null).guestRefreshToken.execute().headers()
        TokenUtils.saveAccessTokenAndSfccToken(guest["Authorization"], guest["X-SF-CC-Gateway-Authorization"], preferences)
        preferences.customerId = TokenUtils.retrieveCustomerIdFromToken(guest["Authorization"]!!)

        val basket = koin.get<BasketRepository>().addProducts(listOf(ProductToAddToBasketData("P100-01", 2, null)))
            .subscribeOn(Schedulers.io()).blockingFirst()

        assertEquals(2, basket.basketItemsQuantitiesTotal)
        assertEquals(39.8, basket.productSubTotal, 0.001)
        // the added line is kept as a user-added row, the one a login sends to the customer's basket
        val dao = koin.get<Aoc2DatabaseWrapper>().basketDao
        val resent = Executors.newSingleThreadExecutor().submit<List<Any?>> {
            BasketDaoUtils.daoContentToRemoteContent(dao).map { listOf(it.productId, it.quantity) }
        }.get()
        assertEquals(listOf(listOf("P100-01", 2)), resent)
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
