/*
 * Each test takes a view model from the rule's Koin graph and calls performAction with an action
 * name, JSON params and a callback that appends every argument it gets to answers. It then waits
 * with app.await until answers reaches the expected size, parses the JSON answer with Gson's
 * JsonParser, and checks it against what the app kept: stored preferences, the user view model, or
 * the customer returned by signing in again. Each test first sets up the session its action
 * expects: a guest session before registering, a signed-in customer otherwise. The reset tests
 * instead follow the reset view model's spinner state and the real reset activity.
 */
package fr.valnodor.aoc2.ui.account

import android.app.Application
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.account.authentification.AuthenticationRepository
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.account.register.withoutcard.RNRegisterWithoutCardActivityModelImpl
import fr.valnodor.aoc2.ui.account.resetpassword.ResetPasswordActivity
import fr.valnodor.aoc2.ui.account.resetpassword.ResetPasswordActivityViewModelImpl
import fr.valnodor.aoc2.ui.account.resetpassword.ResetPasswordActivityViewModelImpl.SpinnerState
import fr.valnodor.aoc2.ui.accountsettings.communicationsettings.RNCommunicationSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.RNProfileSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updateEmail.RNProfileUpdateEmailActivityViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updatePassword.RNProfileUpdatePasswordActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivityViewModelImpl
import fr.valnodor.aoc2.utils.ResponseState
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The account jobs as the React Native screens and the reset screen drive their view models, against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountJobsTest {
    @get:Rule
    val app = AppOnBackend()

    /**
     * Every argument of every callback is added here in arrival order. JUnit builds a fresh
     * instance for each test, so the list starts empty each time. Tests that make two calls wait
     * for size 1 before the second call, so answers[0] always belongs to the first call.
     */
    private val answers = mutableListOf<Any?>()

    /**
     * Collects the login flow while blocking. single() throws unless the flow emits exactly one
     * state, and only a Success counts as logging in.
     */
    private fun logsIn(password: String) =
        runBlocking { app.koin.get<AuthenticationRepository>().login("ana@valnodor.test", password).toList().single() } is ResponseState.Success

    @Test
    fun registeringCreatesTheCustomerAndSignsItIn() {
        app.guestSession()
        val form = """{"civility": "Mr", "firstName": "Luis", "lastName": "Moreno", "email": "luis@valnodor.test", "password": "Nuevo2026!", "consentMinor": true, "c_isSubscribedByEmail": true}"""

        // The Kotlin lambda becomes the bridge Callback: it gets the answer's arguments as an
        // array, and addAll appends each one.
        app.koin.get<RNRegisterWithoutCardActivityModelImpl>().performAction("accountRegister", form) { answers.addAll(it) }
        app.await { answers.isNotEmpty() }

        // single() also fails the test if the callback delivered more than one argument.
        val customer = JsonParser.parseString(answers.single() as String).asJsonObject
        assertEquals("Luis", customer["first_name"].asString)
        // The customer id in the answer must equal the one now stored, which shows that
        // registering also signed the new customer in.
        assertEquals(customer["customer_id"].asString, app.preferences.customerId)
        assertEquals("luis@valnodor.test", app.koin.get<UserViewModelImpl>().userEmail)
        assertTrue(customer["c_isSubscribedByEmail"].asBoolean)
    }

    @Test
    fun theProfileSavesTheCustomersChanges() {
        AppOnBackend.signIn()
        val form = """{"civility": "Mrs", "firstName": "Ana Maria", "lastName": "Garcia", "email": "ana@valnodor.test", "password": "", "consentMinor": true}"""

        app.koin.get<RNProfileSettingsActivityViewModelImpl>().performAction("updateCustomerInfo", form) { answers.addAll(it) }
        app.await { answers.isNotEmpty() }

        assertEquals("Ana Maria", JsonParser.parseString(answers.single() as String).asJsonObject["first_name"].asString)
        // Signing in again returns the customer as the server now holds it, so this checks that
        // the change was saved and not only echoed back.
        assertEquals("Ana Maria", AppOnBackend.signIn().firstName)
    }

    @Test
    fun communicationChoicesAreSavedAndComeBackWithTheCustomer() {
        AppOnBackend.signIn()
        // The mix of true and false values makes a dropped or defaulted field show up in the
        // comparison below.
        val choices = """{"c_isSubscribedByEmail": true, "c_isSubscribedByMail": false, "c_isSubscribedByTextMessage": true}"""

        app.koin.get<RNCommunicationSettingsActivityViewModelImpl>().performAction("updateCustomerInfo", choices) { answers.addAll(it) }
        app.await { answers.isNotEmpty() }

        val customer = AppOnBackend.signIn()
        assertEquals(listOf(true, false, true), listOf(customer.isSubscribedByEmail, customer.isSubscribedByMail, customer.isSubscribedByTextMessage))
    }

    @Test
    fun logoutHandsTheJavaScriptTheNewGuestSession() {
        AppOnBackend.signIn()

        app.koin.get<RNProfileActivityViewModelImpl>().performAction("accountLogout", null) { answers.addAll(it) }
        app.await { answers.isNotEmpty() }

        val guest = JsonParser.parseString(answers.single() as String).asJsonObject
        assertEquals("guest", guest["auth_type"].asString)
        // The guest's customer id must be the one stored after logout, and the stored login flag
        // must be cleared.
        assertEquals(app.preferences.customerId, guest["customer_id"].asString)
        assertFalse(app.preferences.isUserLoggedIn)
    }

    @Test
    fun emailChangeRefusesAWrongPasswordThenTakesTheNewAddress() {
        AppOnBackend.signIn()
        val screen = app.koin.get<RNProfileUpdateEmailActivityViewModelImpl>()

        // The same screen instance is used twice. The first call sends a password the test expects
        // the server to refuse.
        screen.performAction("updateCustomerInfo", """{"email": "ana.new@valnodor.test", "password": "wrong"}""") { answers.addAll(it) }
        app.await { answers.size == 1 }
        screen.performAction("updateCustomerInfo", """{"email": "ana.new@valnodor.test", "password": "Secret123!"}""") { answers.addAll(it) }
        app.await { answers.size == 2 }

        assertEquals(400, JsonParser.parseString(answers[0] as String).asJsonObject["statusCode"].asInt)
        assertEquals("ana.new@valnodor.test", JsonParser.parseString(answers[1] as String).asJsonObject["email"].asString)
    }

    @Test
    fun emailCheckAnswersTheScreenWhenTheServiceCannotBeReached() {
        AppOnBackend.signIn()
        // With the server stopped, the email check gets no reply from the service.
        app.server.stop()

        app.koin.get<RNProfileUpdateEmailActivityViewModelImpl>().performAction("validateEmail", """{"email": "ana.new@valnodor.test"}""") { answers.addAll(it) }
        app.await { answers.isNotEmpty() }

        // The callback still runs, with an error of type INTERNAL, so the screen's JavaScript is
        // not left waiting.
        assertEquals("INTERNAL", JsonParser.parseString(answers.single() as String).asJsonObject["type"].asString)
    }

    @Test
    fun passwordChangeRefusesAWrongCurrentPasswordThenTakesTheNewOne() {
        AppOnBackend.signIn()
        val screen = app.koin.get<RNProfileUpdatePasswordActivityViewModelImpl>()

        screen.performAction("updateCustomerInfo", """{"currentPassword": "wrong", "newPassword": "Better456!"}""") { answers.addAll(it) }
        app.await { answers.size == 1 }
        screen.performAction("updateCustomerInfo", """{"currentPassword": "Secret123!", "newPassword": "Better456!"}""") { answers.addAll(it) }
        app.await { answers.size == 2 }

        assertEquals(400, JsonParser.parseString(answers[0] as String).asJsonObject["statusCode"].asInt)
        // A successful password change answers with an empty string rather than a customer. The
        // two logins below check the server side: the old password fails and the new one works.
        assertEquals("", answers[1])
        assertFalse(logsIn("Secret123!"))
        assertTrue(logsIn("Better456!"))
    }

    @Test
    fun resetPasswordSendsTheMailToARegisteredLoginOnly() {
        val screen = app.koin.get<ResetPasswordActivityViewModelImpl>()
        val states = mutableListOf<SpinnerState>()
        // LOADING is skipped, so each button click adds exactly one outcome, FAILED or SUCCESS, to
        // states.
        screen.spinnerState.observeForever { if (it != SpinnerState.LOADING) states += it }

        screen.onEditTextChanged("nobody@valnodor.test")
        screen.onBottomButtonClicked()
        app.await { states.size == 1 }
        screen.onEditTextChanged("ana@valnodor.test")
        screen.onBottomButtonClicked()
        app.await { states.size == 2 }

        assertEquals(listOf(SpinnerState.FAILED, SpinnerState.SUCCESS), states)
        // The last recorded request must carry the login as identification, with type email.
        assertEquals("""{"identification":"ana@valnodor.test","type":"email"}""", app.server.received.last().body)
    }

    @Test
    fun resetPasswordButtonTappedBeforeAnEmailIsTypedStaysUsable() {
        // setup() takes the real activity through create, start and resume, so the button is wired
        // up as it would be at run time.
        val screen = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        val button = screen.findViewById<View>(R.id.btn_reset_password)

        // no email yet: nothing is sent, so nothing may be left loading
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With no email typed, no request is sent, so nothing will later clear a loading state;
        // the button must therefore still be enabled.
        assertTrue(button.isEnabled)
    }
}
