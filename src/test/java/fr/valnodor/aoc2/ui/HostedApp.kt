/*
 * A JUnit rule for tests that run the app's own Application. before() points the remote
 * configuration and the outside hosts at a local BackendServer and loads the configurations the
 * splash screen needs. after() destroys every activity opened through the rule and undoes the
 * global state. In between, open, follow and back drive the lifecycles of the controllers kept in
 * opened, as the system would. settle and await run the main looper in step with real time so that
 * answers from background calls are delivered.
 */
package fr.valnodor.aoc2.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.FirebaseApp
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.AppOnBackend.Companion.HOSTS
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.account.login.LoginActivity
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.SingleLiveEvent
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/**
 * For tests run with HostApp (the app's own Application, which starts Koin with the app's modules):
 * the backend stand-in, the remote configuration fetched as the app fetches it (pointing at it), and
 * the settings and site configuration that the splash screen loads at the start. A test rule.
 */
class HostedApp(seed: String = "stubs/server/seed.json") : ExternalResource() {
    /**
     * The server starts when the rule is built, before before() runs, on a free port.
     */
    val server: BackendServer = BackendServer(0, seed).start()
    /**
     * In the order opened; follow and back find a screen here by identity, taking the latest
     * entry.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    override fun before() {
        // a process of its own starts with a new navigation event: activities that earlier tests built and left
        // resumed would otherwise still observe the shared one (and take this test's navigations)
        BaseCoordinatorImpl.activityParams = SingleLiveEvent()
        BaseCoordinatorImpl.activeStates.clear()
        System.setProperty(HOSTS, """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "test-key"}}""")
        AppOnBackend.OUTSIDE_HOSTS.forEach { System.setProperty("outside.$it", "http://localhost:${server.port()}/") }
        // The host properties are set first, so the fetched configuration points at the local
        // server.
        AppOnBackend.fetchRemoteConfig(get(MarketConfig::class.java))
        get<SettingsConfigurationRepository>(SettingsConfigurationRepository::class.java)
            .loadAllConfigs(LocaleUtils.wordingConfigLocale).blockingFirst()
        get<SiteConfigurationRepository>(SiteConfigurationRepository::class.java).loadSiteConfig().blockingFirst()
    }

    /** Builds the activity up to RESUMED; the end of the test destroys it, so that it observes no navigation of later tests. */
    fun <A : Activity> open(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup()

    /** Runs the main looper along real time, so that the service calls' answers are posted back. */
    fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // A while loop, so 0 ms does nothing.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    /** Settles until [done] holds, for at most ten seconds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // done is checked before each 100 ms of settling; after ten seconds it returns without
        // raising.
        while (!done() && System.currentTimeMillis() < end) settle(100)
    }

    /** Types [text] into the field shown in the view [id] (a search bar, a form field), as a user types it. */
    fun type(activity: Activity, id: Int, text: String) = shownViews(activity.findViewById(id)).filterIsInstance<EditText>().first().run {
        // the field is touched first, which gives it the focus
        requestFocus()
        setText(text)
    }

    /** Logs the seeded customer in on the login screen that [intent] (started by the app) opens, as a user types it. */
    fun logIn(intent: Intent): Activity {
        val screen = open(LoginActivity::class.java, intent).get()
        type(screen, R.id.et_mail, "ana@valnodor.test")
        type(screen, R.id.et_password, "Secret123!")
        // The click sends the form, and the three seconds that follow let the server's answer be
        // delivered.
        screen.findViewById<View>(R.id.btn_main_button).performClick()
        settle(3000)
        return screen
    }

    /** Opens the screen that [from] started last (a coordinator's push), as the system does: [from] stops meanwhile. */
    fun follow(from: Activity): Activity {
        // Pending posts run first, so a navigation posted by the screen has started its intent.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started no screen")
        // The screen it came from stops only if it was opened through this rule.
        opened.lastOrNull { it.get() === from }?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent).get().also { settle(300) }
    }

    /** Back on the top screen (unless it finished already), which finishes it; [below] comes back to the front. */
    fun back(top: Activity, below: Activity) {
        // A screen that already finished itself gets no second back press.
        if (!top.isFinishing) top.onBackPressed()
        settle(300)
        opened.lastOrNull { it.get() === below }?.let { screen ->
            // a screen covered by one opened here without follow was never stopped: it stops now, as it had
            if ((screen.get() as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.RESUMED) screen.pause().stop()
            // The screen below restarts and resumes as it comes back to the front.
            screen.restart().resume()
        }
        settle(300)
    }

    /** Clicks the shown view with that text, through its first clickable parent, as a tap does. */
    fun clickText(activity: Activity, text: String) {
        tapText(activity, text)
        // Runs the main looper's pending tasks after the tap, so the work that the click posted is
        // done.
        shadowOf(Looper.getMainLooper()).idle()
    }

    override fun after() {
        // Each lifecycle step is wrapped, so a screen that has already ended does not stop the
        // rest from being destroyed.
        opened.forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.stop()
        // The host properties are cleared, so the next test sets its own.
        System.clearProperty(HOSTS)
        AppOnBackend.OUTSIDE_HOSTS.forEach { System.clearProperty("outside.$it") }
    }
}
