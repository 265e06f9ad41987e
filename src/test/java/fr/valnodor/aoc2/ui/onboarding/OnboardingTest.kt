/*
 * Covers the onboarding screen. Its connection button starts the log-in, a refused password leaves
 * the button usable, and a config without images still opens the screen. A Middle East market
 * chosen through the environment selector shows the country and drives the locale and country
 * selectors through to a restart. Started activities are read from the application's Robolectric
 * shadow. The static subMarket in MarketConfig is reset by reflection after every test.
 */
package fr.valnodor.aoc2.ui.onboarding

import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.data.configuration.local.LocalConfigResponse
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.account.login.LoginActivity
import fr.valnodor.aoc2.ui.account.login.LoginActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.countryselector.RNCountrySelectorActivity
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivity
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivity
import fr.valnodor.aoc2.ui.rnenvironment.RNEnvironmentSelectorActivity
import fr.valnodor.aoc2.utils.LocaleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The onboarding: its log-in leads to the profile; in a Middle East market (set by the environment selector) it shows the
// country and language, whose selectors set the app's language and country and restart it.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class OnboardingTest {
    @get:Rule
    val app = HostedApp()
    /**
     * Shared callback for bridge calls whose answer these tests ignore.
     */
    private val noAnswer = Callback { }

    /**
     * generateSequence stops at the first null, so this drains every activity started since the
     * last call. Calling it just to empty the queue lets later single() checks see only new
     * starts.
     */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @After
    fun backToTheAppsMarket() {
        // the sub-market is static and kept once set: the next test's app starts in its own market
        MarketConfig::class.java.getDeclaredField("subMarket").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theLogInLeadsToTheProfile() {
        val onboarding = app.open(OnboardingActivity::class.java).get()
        onboarding.findViewById<View>(R.id.button_connection).performClick()
        app.settle(300)
        // single() fails if the click started anything besides the log-in screen. Its data extra
        // must name onboarding as the origin.
        val login = started().single()
        assertEquals("onboarding", login.getStringExtra("key:data"))

        // logIn is handed that very intent, with onboarding in its data, and the check below
        // expects the profile screen among the activities started afterwards.
        app.logIn(login)

        assertTrue(started().any { it.component!!.className == RNProfileActivity::class.java.name })
    }

    @Test
    fun aRefusedPasswordLeavesTheLogInButtonForAnotherTry() {
        val onboarding = app.open(OnboardingActivity::class.java).get()
        onboarding.findViewById<View>(R.id.button_connection).performClick()
        app.settle(300)
        // The log-in screen is opened with the intent the button started, not a fresh one, so it
        // keeps the same data extra.
        val login = app.open(LoginActivity::class.java, started().single()).get()
        app.type(login, R.id.et_mail, "ana@valnodor.test")
        app.type(login, R.id.et_password, "Wrong1234!")
        val button = login.findViewById<View>(R.id.btn_main_button)
        button.performClick()
        // The wait ends once the spinner reaches FAILED. At that point the button must be enabled
        // again for another try.
        app.await { login.viewModel.spinnerState.value == LoginActivityViewModelImpl.SpinnerState.FAILED }

        assertEquals(LoginActivityViewModelImpl.SpinnerState.FAILED, login.viewModel.spinnerState.value)
        assertTrue(button.isEnabled)
    }

    @Test
    fun aMarketWithoutOnboardingImagesStillOpensTheOnboarding() {
        // The local config carries only the share base URL, so there are no onboarding image
        // entries.
        get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).localConfig =
            LocalConfigResponse(mapOf("BASE_URL_SHARE" to "http://localhost:8080/storefront"))

        val onboarding = app.open(OnboardingActivity::class.java).get()

        // Each of the three image slots comes back null when the config names no image for it.
        assertEquals(listOf(null, null, null), onboarding.viewModel.backgroundImageUrls.value)
    }

    @Test
    fun inAMiddleEastMarketTheSelectorsSetTheLanguageAndCountry() {
        // Pushing environment prod and market AE through the selector's view model sets the
        // market, which is checked straight after.
        app.open(RNEnvironmentSelectorActivity::class.java).get().viewModel.push("", """{"environment": "prod", "market": "AE"}""", noAnswer)
        assertEquals("AE", MarketConfig.getMarket())
        // The configs are loaded for the new market, blocking on the first emission, so the
        // onboarding below opens with them in place. started() then throws away whatever these
        // steps launched.
        get<SettingsConfigurationRepository>(SettingsConfigurationRepository::class.java).loadAllConfigs(LocaleUtils.wordingConfigLocale).blockingFirst()
        started()

        val onboarding = app.open(OnboardingActivity::class.java).get()
        // The longer settle leaves time for the country text to be filled before it is read.
        app.settle(2500)
        assertEquals("United Arab Emirates", onboarding.findViewById<TextView>(R.id.tv_country).text.toString())
        onboarding.findViewById<View>(R.id.tv_locale).performClick()
        app.settle(300)
        val selector = app.open(RNLocaleSelectorActivity::class.java,
            started().single { it.component!!.className == RNLocaleSelectorActivity::class.java.name }).get()
        // its JavaScript opens the country selector, then sets the language and country chosen
        selector.viewModel.push("account.settings.localeSelector.countrySelector", "", noAnswer)
        app.settle(300)
        // The push must start exactly one activity, the country selector.
        assertEquals(RNCountrySelectorActivity::class.java.name, started().single().component!!.className)
        // setLocale stores the language and country in the preferences. The last activity started
        // must be the restart class checked below.
        selector.viewModel.performAction("setLocale", """{"language": "ar", "country": "KW"}""", noAnswer)
        app.settle(300)

        val preferences = get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        assertEquals("ar" to "KW", preferences.applicationLocale to preferences.applicationCountry)
        assertEquals("com.jakewharton.processphoenix.ProcessPhoenix", started().single().component!!.className)
    }
}
