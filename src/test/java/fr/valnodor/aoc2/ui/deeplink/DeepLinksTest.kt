/*
 * Follows links through the activities they start. For an outside link, the package manager's
 * intent filters pick the target. The app's started activities are then opened in turn for a fixed
 * time, and their names are collected so that a repeated or missing screen shows. For links
 * broadcast by the home screen's view model, the next started intent's class and key:data extra
 * are matched against a pattern. The @Before hook marks the user as returning and accepts all
 * consent, so no first-launch or consent screen comes in between.
 */
package fr.valnodor.aoc2.ui.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tagcommander.lib.privacy.TCPrivacy
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.account.login.LoginActivity
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivity
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.launcher.LauncherBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Links: one from outside the app goes through the manifest's filters, the splash and the home screen to its screen, once;
// the links that cards and banners broadcast are followed by the deep link screen, in each form its parser reads.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class DeepLinksTest {
    @get:Rule
    val app = HostedApp()
    /**
     * Read on each use, once the rule has started the application.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun returningUser() {
        get<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).setFirstTimeLaunch(false)
        TCPrivacy.getInstance().apply { setSiteIDPrivacyIDAppContextTCInstance(1, 1, 1, application, null) }.acceptAllConsent()
    }

    /**
     * Takes the next intent from Robolectric's queue of started activities, or null once the queue
     * is empty.
     */
    private fun started(): Intent? = shadowOf(application).nextStartedActivity

    /** Opens each activity that the app starts, as the system does, for [millis]: the screens opened, in order. */
    private fun follow(first: Intent, millis: Long): List<String> {
        val opened = mutableListOf<String>()
        var next: Intent? = first
        val end = System.currentTimeMillis() + millis
        // Polling goes on until the time runs out even when nothing is started, so a screen
        // started late, or a second time, is still counted.
        while (System.currentTimeMillis() < end) {
            next?.let {
                @Suppress("UNCHECKED_CAST")
                app.open(Class.forName(it.component!!.className) as Class<Activity>, it)
                // Only the short class name is kept, as the expected list of screens uses it.
                opened += it.component!!.shortClassName.substringAfterLast('.')
            }
            app.settle(100)
            // The activity started during the settle comes next. A null leaves the loop idle until
            // the deadline.
            next = started()
        }
        return opened
    }

    @Test
    fun aLinkFromOutsideOpensItsScreenOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("applink://cart")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager lets the manifest's filters for this scheme and
        // the browsable category choose the first screen.
        val target = application.packageManager.resolveActivity(link, 0)!!.activityInfo
        link.setClassName(target.packageName, target.name)

        // Six seconds cover the chain from the outside entry to the basket. BasketDetailActivity
        // appearing only once shows the link is handled once.
        assertEquals(listOf("ExternalDeepLinkActivity", "DeepLinkActivity", "SplashActivity", "HomeCardsActivity", "BasketDetailActivity"),
            follow(link, 6000))
    }

    @Test
    fun broadcastLinksInEachFormOpenTheirScreens() {
        app.open(LauncherBaseActivity::class.java)
        val home = app.open(HomeCardsActivity::class.java).get()
        app.settle(500)
        // Drains the intents started while opening, so each follow below reads only what its own
        // link started.
        while (started() != null) Unit
        fun follow(link: String): Intent? {
            home.viewModel.broadCastDeepLink(link)
            app.settle(300)
            return started()
        }
        // Formats a started intent as its short class name, then its key:data extra or nothing. It
        // gives null when the link started nothing.
        fun screen(link: String) = follow(link)?.let { "${it.component!!.shortClassName.substringAfterLast('.')} ${it.getStringExtra("key:data").orEmpty()}" }

        val screens = listOf("applink://cart", "https://www.store-es.example/p/barra-de-labios-satin-P100.html", "aoc://plp?id=makeup&name=Maquillaje",
            "aoc://brand?id=brand-lumea&name=Lumea", "applink://search", "aoc://adventCalendar", "aoc://beautyAdvice").map(::screen)
        // Each pattern must match the whole trimmed line. A null screen becomes an empty string
        // and fails.
        listOf("BasketDetailActivity", "ProductDetailsActivity .*P100.*", "ProductsListActivity .*makeup.*", "ProductsListActivity .*brand-lumea.*",
            "ShopActivity.*", "RNAdventCalendarActivity.*", "InspirationActivity.*").zip(screens).forEach { (expected, shown) ->
            assertTrue("$expected: $shown", shown.orEmpty().trim().matches(Regex(expected)))
        }

        // the orders wait for a log-in: the login screen, then the purchase history
        val login = follow("aoc://orders")!!
        // Followed with nobody logged in, the orders link opens the login screen first.
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        app.logIn(login)
        // generateSequence stops at the first null, so this collects every intent started after
        // the log-in. The purchase history must be among them.
        val next = generateSequence { started() }.map { it.component!!.className }.toList()
        assertTrue("$next", RNPurchaseHistoryActivity::class.java.name in next)
    }
}
