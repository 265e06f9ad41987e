/*
 * Runs the app's whole start under Robolectric with HostApp as the Application, driven by AppHost
 * from a script file, against a BackendServer on a free port. Two system properties carry the
 * server's address and the script path into the run, and the teardown clears them. The test then
 * checks which screen ends on top and which auth and basket requests the server received, in
 * order.
 */
package fr.valnodor.aoc2.host

import com.google.firebase.FirebaseApp
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendServer

// The start as the README runs it: the app's Application, its launcher, and the example script, against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp::class)
class StartTest {
    /**
     * Port 0 lets the server take any free port, which port() reads back when the properties are
     * built.
     */
    private val server = BackendServer(0, "stubs/server/seed.json").start()

    @After
    fun stop() {
        // Koin and Firebase are reset so the next test's Application can start them again; only
        // then does the server stop and the properties go.
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.stop()
        System.clearProperty("remoteconfig.api_gateway_hosts")
        System.clearProperty("host.script")
    }

    @Test
    fun aFirstStartGoesThroughTheCookieBannerAndTheOnboardingToTheHomeCards() {
        // Both properties are set before AppHost is created and run.
        System.setProperty("remoteconfig.api_gateway_hosts", """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "test-key"}}""")
        System.setProperty("host.script", "build/splash-to-home.txt")
        val host = AppHost()

        host.run()

        // The screen on top after the script must be the home cards. The request list below strips
        // query strings and the site path prefix and keeps only auth and basket calls, so extra
        // calls don't change the result.
        assertEquals(HomeCardsActivity::class.java, host.top.javaClass)
        // a guest session, then the guest's baskets, none yet, so a new one
        assertEquals(listOf("POST customers/auth", "GET customers/G00001/baskets", "POST baskets"),
            server.received.map { "${it.method} ${it.uri.substringBefore('?').removePrefix("/commercecloud/s/Valnodor_ES/")}" }
                .filter { it.endsWith("/auth") || it.endsWith("baskets") })
    }
}
