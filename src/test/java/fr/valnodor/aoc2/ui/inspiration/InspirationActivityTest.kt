/*
 * Opens the inspiration screen under Robolectric, lets it settle, then checks that the bottom menu
 * item is visible and that the web view was asked for the storefront's inspiration page.
 * Robolectric's WebView shadow records the last URL it was given without fetching it, so the check
 * reads that recorded URL.
 */
package fr.valnodor.aoc2.ui.inspiration

import android.view.View
import android.webkit.WebView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.inspiration.main.InspirationActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Inspiration opens with the bottom menu and loads the inspiration page that the local settings name.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class InspirationActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun inspirationOpensOnItsPage() {
        val screen = app.open(InspirationActivity::class.java).get()
        app.settle(300)

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.av_home_bottom_menu_item).visibility)
        // The URL is read only after the settle above, so a load started during the screen's
        // start-up has already been recorded.
        assertEquals("http://localhost:8080/storefront/inspiration", shadowOf(screen.findViewById<WebView>(R.id.web_view1)).lastLoadedUrl)
    }
}
