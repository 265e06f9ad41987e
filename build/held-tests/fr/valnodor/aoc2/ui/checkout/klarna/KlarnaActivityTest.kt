package fr.valnodor.aoc2.ui.checkout.klarna

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseActivity
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Held (build/held-tests): KlarnaActivity waits on BaseWithToolbarActivity and its view model (ui/base).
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
        startKoin {
            androidContext(app)
            modules(module {
                single { Aoc2SharedPreferences() }
                viewModel { KlarnaActivityViewModelImpl(app, RNCheckoutCoordinatorImpl()) }
            })
        }
        val intent = Intent(app, KlarnaActivity::class.java).putExtra(BaseActivity.DATA_KEY, "klarna-client-token")
        val activity = Robolectric.buildActivity(KlarnaActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.btn_authorization).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(activity).resultIntent
        assertEquals("confirm", result.getStringExtra("klarnaRedirectionResult"))
        assertNotNull(result.getStringExtra("klarna_redirection_token"))
    }
}
