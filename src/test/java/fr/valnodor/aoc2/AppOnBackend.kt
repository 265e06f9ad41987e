package fr.valnodor.aoc2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Callback
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.account.authentification.AuthenticationRepository
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.authentication.RefreshApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.checkout.shippingmethods.ShippingMethodsServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.di.diModules
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.ResponseState
import fr.valnodor.aoc2.utils.TokenUtils
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * Test rule: the backend stand-in on a free port and the app's own Koin wiring (diModules, as ValnodorApp starts
 * it), pointed at that server by the app's remote-config fetch (an earlier test's fetch may point it elsewhere).
 */
class AppOnBackend : ExternalResource() {
    val server: BackendServer = BackendServer(0, "stubs/server/seed.json")
    lateinit var koin: Koin
    val preferences get() = koin.get<Aoc2SharedPreferences>()

    override fun before() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(HOSTS, """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "local-api-key"}}""")
        OUTSIDE_HOSTS.forEach { System.setProperty("outside.$it", "http://localhost:${server.port()}/") }
        koin = startKoin { androidContext(app); modules(diModules) }.koin
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("aoc2").setApiKey("AIzaSyA00000000000000000000000000000000").build())
        fetchRemoteConfig(koin.get())
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty(HOSTS)
        OUTSIDE_HOSTS.forEach { System.clearProperty("outside.$it") }
    }

    /** A guest session, saved as the app's token refresh saves it. */
    fun guestSession() {
        val guest = RefreshApiValnodorServiceCall(preferences, null).guestRefreshToken.execute().headers()
        TokenUtils.saveAccessTokenAndSfccToken(guest["Authorization"], guest["X-SF-CC-Gateway-Authorization"], preferences)
        preferences.customerId = TokenUtils.retrieveCustomerIdFromToken(guest["Authorization"]!!)
    }

    /** Calls a screen's bridge method as its JavaScript does and waits for the callback's answer. */
    fun answer(call: (Callback) -> Unit): String {
        val answers = mutableListOf<Any?>()
        call(Callback { answers.addAll(it) })
        await { answers.isNotEmpty() }
        return answers.single() as String
    }

    /**
     * A guest's basket at the payment step, through the app's basket and shipping calls: two P100-01, standard shipping;
     * the app's basket view model holds it, as the checkout holds it.
     */
    fun shippedGuestBasket(): RemoteBasket {
        guestSession()
        val filled = koin.get<BasketRepository>().addProducts(listOf(ProductToAddToBasketData("P100-01", 2, null)))
            .subscribeOn(Schedulers.io()).blockingFirst()
        return koin.get<ShippingMethodsServiceCall>().setShippingMethods(filled.basketId, "standard").blockingFirst()
            .also { koin.get<BasketViewModelImpl>().updateRemoteBasket(it) }
    }

    /** A screen's view model from the app's wiring, given the app's basket as its activity binds it. */
    inline fun <reified M : BaseActivityViewModelImpl<*>> viewModel(): M = koin.get<M>().also { it.basketViewModel = koin.get<BasketViewModelImpl>() }

    /** A resumed activity, for the calls that take one (the checkout's payment SDKs). */
    fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()

    /** Idles the main looper until [done] holds (background calls answer meanwhile), for at most ten seconds. */
    fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
        /** The outside place services the code calls at fixed addresses, which the setting outside.<host> sends to the stand-in. */
        val OUTSIDE_HOSTS = listOf("maps.googleapis.com", "api.woosmap.com", "cig.dhl.de")

        /**
         * The seeded customer signs in as the login screen signs in (the app's Koin wiring, this rule's or the
         * hosted app's): the login call saves the tokens, then the user is kept and marked logged in.
         */
        fun signIn(): User {
            val user = (runBlocking { get<AuthenticationRepository>(AuthenticationRepository::class.java).login("ana@valnodor.test", "Secret123!").toList().single() } as ResponseState.Success).data!!
            get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).isUserLoggedIn = true
            get<UserViewModelImpl>(UserViewModelImpl::class.java).user = user
            return user
        }

        /** The app's remote-config fetch, as the splash runs it: it takes the hosts of the [HOSTS] setting. */
        fun fetchRemoteConfig(marketConfig: MarketConfig) {
            RemoteConfigSingleton.getInstance().fetchRemoteConfig(object : RemoteConfigCallback {
                override fun onRemoteConfigFetched() {}
                override fun onRemoteConfigFailed(e: Exception) = throw e
                override fun onMaintenanceModeOn(maintenanceModeMessage: String?) {}
                override fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?) {}
                override fun onFailedLocatingEnvironment(environmentName: String) {}
            }, marketConfig, false)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
