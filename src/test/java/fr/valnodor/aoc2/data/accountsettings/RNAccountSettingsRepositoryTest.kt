package fr.valnodor.aoc2.data.accountsettings

import android.app.Application
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdateEmailBody
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.ReAuthenticationInterceptor
import fr.valnodor.aoc2.data.network.accountsettings.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigCallback
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.TokenUtils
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
import org.robolectric.annotation.GraphicsMode
import server.BackendServer

// ValnodorApp, the manifest's application, does not compile yet (pending-sources.txt).
// The service calls go through LocaleUtils, which keeps this test's preferences statically, and
// FirebaseApp is initialised once: another graphics mode gives this test its own sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RNAccountSettingsRepositoryTest {
    private val backend = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty(HOSTS)
    }

    @Test
    fun emailChangeIsRefusedWithAWrongPasswordThenSaved() {
        System.setProperty(HOSTS, "{\"prod\": {\"url\": \"http://localhost:${backend.port()}/\", \"apiKey\": \"k\"}}")
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(module {
                single { Aoc2SharedPreferences() }
                single { MarketConfig(get()) }
                single { ReAuthenticationInterceptor() }
                factory { AccountSettingsServiceCall(get(), MockServiceConfig(app, "account_settings", MockServiceConfig.MockMode.LIVE)) }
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
        // the customer signs in through the app's own login call
        val login = AuthenticationServiceCallUser(preferences, MockServiceConfig(app, "authentication", MockServiceConfig.MockMode.LIVE)).loginSync("ana@valnodor.test", "Secret123!").blockingFirst()
        TokenUtils.saveAccessTokenAndSfccToken(login.headers()["Authorization"], login.headers()["X-SF-CC-Gateway-Authorization"], preferences)
        val customerId = TokenUtils.retrieveCustomerIdFromToken(preferences.accessToken)!!

        val results = mutableListOf<String>()
        val callBack = object : RNAccountSettingsRepository.UpdateUserInfoCallBack {
            override fun onUpdateUserInfoSuccessful(user: User, bridgeHandlerCallBack: Callback?) { results += "saved ${user.email}" }
            override fun onUpdateUserInfoFailedWithRNError(error: RnError, bridgeHandlerCallBack: Callback?) { results += "refused ${error.statusCode}" }
            override fun onUpdateUserInfoFailed(error: Throwable) { results += "failed $error" }
        }
        val repository = RNAccountSettingsRepository()
        repository.updateUserEmail(customerId, UpdateEmailBody("ana.new@valnodor.test", "wrong"), null, callBack)
        awaitResults(results, 1)
        repository.updateUserEmail(customerId, UpdateEmailBody("ana.new@valnodor.test", "Secret123!"), null, callBack)
        awaitResults(results, 2)

        assertEquals(listOf("refused 400", "saved ana.new@valnodor.test"), results)
    }

    /** The answers come back on the main thread: runs its looper until they are in. */
    private fun awaitResults(results: List<String>, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (results.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private companion object {
        const val HOSTS = "remoteconfig.api_gateway_hosts"
    }
}
