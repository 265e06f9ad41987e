/*
 * Sets the remote configuration value for the forced migration as a system property before the
 * splash opens, then waits for the migration panel to show. One test taps the promo code's label
 * and checks the clipboard and the label's new text. The other taps download while no activity can
 * open the link, and checks that the panel stays. The property is cleared after each test, so no
 * later test starts with the panel.
 */
package fr.valnodor.aoc2.ui.custom.forcemigration

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// When the remote configuration asks for the migration to the new app, the splash shows its panel; a tap on the code's
// button copies the promo code.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ForceMigrationCustomViewTest {
    @get:Rule
    val app = HostedApp()

    @After
    fun noMigration() = System.clearProperty(MIGRATION).let { }

    @Test
    fun theCodeButtonCopiesThePromoCode() {
        // With hasPromoCode true, the discount block supplies the code to copy and the label's
        // text before and after the copy.
        System.setProperty(MIGRATION, """{"enabled": true, "hasPromoCode": true, "title": "Nueva app", "downloadButtonLabel": "Descargar",
            "secondaryButtonLabel": "Mas tarde", "discountBlock": {"discountDescription": "Tu codigo:", "discountCode": "NUEVA10",
            "discountPercentage": "-10%", "discountButtonLabel": "Copiar", "discountSecondaryButtonLabel": "Copiado"}}""")
        val splash = app.open(SplashActivity::class.java).get()
        val panel = splash.findViewById<View>(R.id.cl_force_migration_root)
        // The panel becomes visible only some time after the activity is created, so the test
        // waits for it.
        app.await { panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)

        // the user taps the button's label: the tap goes to the button that holds it
        val label = splash.findViewById<TextView>(R.id.tv_discount_label)
        // Walks up from the label through its parents, label included, and clicks the first
        // clickable view.
        generateSequence<View>(label) { it.parent as? View }.first { it.isClickable }.performClick()

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must hold the discount code.
        assertEquals("NUEVA10", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // After the copy, the label shows the discount block's secondary label.
        assertEquals("Copiado", label.text.toString())
    }

    @Test
    fun theDownloadButtonWithoutAStoreAppKeepsThePanel() {
        System.setProperty(MIGRATION, """{"enabled": true, "hasPromoCode": false, "title": "Nueva app", "downloadButtonLabel": "Descargar",
            "secondaryButtonLabel": "Mas tarde"}""")
        val splash = app.open(SplashActivity::class.java).get()
        val panel = splash.findViewById<View>(R.id.cl_force_migration_root)
        app.await { panel.visibility == View.VISIBLE }

        // no app on the device opens the store's link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With checkActivities(true), Robolectric makes starting an activity that nothing resolves
        // throw, as on a device with no app for the store's link.
        splash.findViewById<View>(R.id.btn_download).performClick()
        // Even when the link can't be opened, the panel must stay.
        assertEquals(View.VISIBLE, panel.visibility)
    }

    companion object {
        const val MIGRATION = "remoteconfig.oneApp_force_migration_android"
    }
}
