package fr.valnodor.aoc2.utils

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import fr.valnodor.aoc2.data.DspValidatedTransactionResponse.DspTransactionActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The card + 3-D Secure path: session from the payer-authentication JWT, then the challenge result
// through the validate listener that CardinalManager registers. ValnodorApp is still pending.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardinalManagerTest {

    private val jwt = "eyJhbGciOiJIUzI1NiJ9.eyJqdGkiOiJvcmRlci0xIn0.c2lnbmF0dXJl"

    @Test
    fun challengeResultReachesTheValidateListener() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()

        CardinalManager.initiateCardinalSession(activity)
        assertNotNull(CardinalManager.setupWithJWT(jwt).blockingFirst())
        val result = CardinalManager.proceedAuthWithTransactionId("tx-1", "payload", activity).test()
        shadowOf(Looper.getMainLooper()).idle()

        result.assertComplete()
        assertEquals(DspTransactionActionType.SUCCESS, result.values()[0].dspTransactionActionType)
        assertNotNull(result.values()[0].dspServerJwt)
    }

    @Test
    fun malformedJwtFailsTheSessionSetup() {
        CardinalManager.initiateCardinalSession(null)
        CardinalManager.setupWithJWT("not-a-jwt").test().assertError(Throwable::class.java)
    }
}
