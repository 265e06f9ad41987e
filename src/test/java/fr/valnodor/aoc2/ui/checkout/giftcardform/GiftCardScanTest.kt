/*
 * The camera permission is granted before the form opens. The scan route is pushed through the
 * form's view model with a callback that collects every argument, and the scanner request is read
 * from the shadow. A RESULT_OK intent carrying the giftCardScannerResult extra is then replayed,
 * after which the callback must hold just the scanned code.
 */
package fr.valnodor.aoc2.ui.checkout.giftcardform

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.checkout.giftcards.GiftCardBarCodeScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The gift card form's scan: its JavaScript pushes the scan route, the form opens the bar-code scanner (camera
// granted), and the code that the scanner returns answers that push, for the form to fill in.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class GiftCardScanTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun scannedCodeAnswersTheScanPush() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val form = app.open(RNGiftCardFormActivity::class.java).get()
        val answers = mutableListOf<Any?>()

        form.viewModel.push("checkout.paymentMethods.scan", "{}", Callback { answers.addAll(it) })
        app.settle(300)
        // nextStartedActivityForResult gives back the form's own request, so its intent can be
        // passed to receiveResult to match that request.
        val scanner = shadowOf(form).nextStartedActivityForResult
        assertEquals(GiftCardBarCodeScannerActivity::class.java.name, scanner.intent.component!!.className)
        shadowOf(form).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("giftCardScannerResult", "6000000000000002"))

        // A list holding exactly the code shows that the callback ran once with a single argument.
        assertEquals(listOf("6000000000000002"), answers)
    }
}
