/*
 * Tests TokenUtils on JWTs built locally by jwt(), whose subject, when present, carries the
 * customer info as an escaped JSON string.
 */
package fr.valnodor.aoc2.utils

import android.app.Application
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenUtilsTest {

    @Before
    fun startDi() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
    }

    @After
    fun stopDi() = stopKoin()

    /**
     * Builds header.payload.signature, each part Base64url without padding and the signature
     * fixed; for customerInfo {"guest":true} the payload is
     * {"iss":"gateway","sub":"{\"customer_info\":{\"guest\":true}}"}, and for null it has no sub
     * field.
     */
    private fun jwt(customerInfo: String?): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val subject = customerInfo?.let { ",\"sub\":" + "{\"customer_info\":$it}".let { s -> "\"" + s.replace("\"", "\\\"") + "\"" } } ?: ""
        val payload = "{\"iss\":\"gateway\"$subject}"
        return encoder.encodeToString("{\"alg\":\"HS256\"}".toByteArray()) + "." +
            encoder.encodeToString(payload.toByteArray()) + ".c2ln"
    }

    @Test
    fun loginTokenFromTheGatewayHeaderIsStoredBareAndNamesTheCustomer() {
        val token = jwt("{\"customer_id\":\"c42\",\"guest\":false}")
        val preferences = Aoc2SharedPreferences()

        TokenUtils.saveAccessTokenAndSfccToken("Bearer $token", "sfcc-jwt", preferences)

        // a new instance reads what the first one stored
        val stored = Aoc2SharedPreferences()
        // The stored token has lost its "Bearer " prefix, while retrieveCustomerIdFromToken below
        // is given the prefixed header form.
        assertEquals(token, stored.accessToken)
        assertTrue(TokenUtils.isTokenExists(stored))
        assertFalse(TokenUtils.isGuestToken(stored.accessToken))
        assertEquals("c42", TokenUtils.retrieveCustomerIdFromToken("Bearer $token"))
    }

    @Test
    fun tokensWithoutAUserCountAsGuestTokens() {
        // A subject with guest true, a subject without a guest field, no subject at all and a null
        // token all count as guest; without customer_id the id is null.
        assertTrue(TokenUtils.isGuestToken(jwt("{\"customer_id\":\"g1\",\"guest\":true}")))
        assertTrue(TokenUtils.isGuestToken(jwt("{\"customer_id\":\"g1\"}")))
        assertTrue(TokenUtils.isGuestToken(jwt(null)))
        assertTrue(TokenUtils.isGuestToken(null))
        assertNull(TokenUtils.retrieveCustomerIdFromToken(jwt("{\"guest\":true}")))
    }
}
