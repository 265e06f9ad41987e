package fr.valnodor.aoc2.data.accountsettings

import android.app.Application
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdateEmailBody
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.utils.TokenUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The service calls go through LocaleUtils, which keeps this test's preferences statically, and
// FirebaseApp is initialised once: another graphics mode gives this test its own sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RNAccountSettingsRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun emailChangeIsRefusedWithAWrongPasswordThenSaved() {
        val preferences = app.preferences
        // the customer signs in through the app's own login call
        val login = AuthenticationServiceCallUser(preferences, MockServiceConfig(RuntimeEnvironment.getApplication(), "authentication", MockServiceConfig.MockMode.LIVE)).loginSync("ana@valnodor.test", "Secret123!").blockingFirst()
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
        app.await { results.size == 1 }
        repository.updateUserEmail(customerId, UpdateEmailBody("ana.new@valnodor.test", "Secret123!"), null, callBack)
        app.await { results.size == 2 }

        assertEquals(listOf("refused 400", "saved ana.new@valnodor.test"), results)
    }
}
