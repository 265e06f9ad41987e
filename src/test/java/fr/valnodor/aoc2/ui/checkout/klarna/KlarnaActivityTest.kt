/*
 * Koin is started by hand with diModules and the application. The test builds KlarnaActivity from
 * an intent carrying a client token under DATA_KEY, idles the main looper, clicks the
 * authorisation button and reads the result intent. Koin is stopped after each test, so a later
 * startKoin does not find it already running.
 */
package fr.valnodor.aoc2.ui.checkout.klarna

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.di.diModules
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// KlarnaActivity with the app's own Koin modules (ValnodorApp starts Koin with diModules).
// The Klarna path: the client token opens the payment view, which loads through the callback the
// view model registers; authorising returns "confirm" with the token to the checkout.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KlarnaActivityTest {

    @After
    fun stopDi() = stopKoin()

    @Test
    fun authorisedPaymentReturnsItsToken() {
        val app = RuntimeEnvironment.getApplication()
        // Koin is started inside the test, after Robolectric has created the application, so
        // androidContext receives that instance.
        startKoin {
            androidContext(app)
            modules(diModules)
        }
        val intent = Intent(app, KlarnaActivity::class.java).putExtra(BaseActivity.DATA_KEY, "klarna-client-token")
        val activity = Robolectric.buildActivity(KlarnaActivity::class.java, intent).setup().get()
        // Runs the main-looper work queued during setup, so the payment view has loaded before the
        // click.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.btn_authorization).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(activity).resultIntent
        // The result must report confirm together with a token. Only the token's presence is
        // checked, not its value.
        assertEquals("confirm", result.getStringExtra("klarnaRedirectionResult"))
        assertNotNull(result.getStringExtra("klarna_redirection_token"))
    }
}
