/*
 * Runs AppHost over a fixed script against a local BackendServer. It then asserts that the walk
 * ends on RNProfileActivity and that no fault was recorded. The server and the script file are
 * created along with the test object, and the test points the remote configuration at the server.
 * The script path reaches AppHost through the host.script property. stop() undoes both properties,
 * Koin, the Firebase instances, the server and the file after the test.
 */
package fr.valnodor.aoc2.host

import com.google.firebase.FirebaseApp
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.File

// The screens within three touches of the start, walked by touch on the phone that they are made for: each
// control touched and each one of the screens checked is to have a size, lie on the screen and take the touch.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp::class, qualifiers = AppHost.PHONE)
class PhoneWalkTest {
    /**
     * Port 0 lets the server take a free port, which is read back with server.port().
     */
    private val server = BackendServer(0, "stubs/server/seed.json").start()
    private val script = File.createTempFile("walk", ".txt")

    @After
    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.stop()
        script.delete()
        System.clearProperty("remoteconfig.api_gateway_hosts")
        System.clearProperty("host.script")
    }

    @Test
    fun fromTheStartEachScreenWithinThreeTouchesShowsItsControlsWhereATouchReachesThem() {
        System.setProperty("remoteconfig.api_gateway_hosts", """{"prod": {"url": "http://localhost:${server.port()}/", "apiKey": "test-key"}}""")
        script.writeText(
            """
            wait 500
            check
            tap Accept all
            wait 1000
            check
            tap Log in
            wait 1000
            check
            back
            tap Not now
            wait 1500
            check
            tap Shop
            wait 1000
            check
            tap Stores
            wait 1000
            check
            tap Wishlist
            wait 1000
            check
            tap My profile
            wait 1000
            check
            """.trimIndent()
        )
        System.setProperty("host.script", script.path)
        // AppHost is built directly and run as a plain method, so it reads this test's properties.
        val host = AppHost()

        host.run()

        // host.top is the last screen of the walk; an empty faults list means every check and tap
        // passed.
        assertEquals(RNProfileActivity::class.java, host.top.javaClass)
        assertEquals(emptyList<String>(), host.faults)
    }
}
