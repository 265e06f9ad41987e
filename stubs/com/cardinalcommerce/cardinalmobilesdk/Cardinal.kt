// Stand-in for the 3-D Secure SDK (no 3-D Secure server): sets up a session from the JWT and reports each authentication to the validate listener.
package com.cardinalcommerce.cardinalmobilesdk

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.shared.models.Warning
import org.json.JSONObject
import java.util.Base64
import java.util.UUID

class Cardinal private constructor() {
    private var parameters: CardinalConfigurationParameters? = null
    private val warnings = mutableListOf<Warning>()
    private var consumerSessionId: String? = null

    companion object {
        private val instance = Cardinal()

        @JvmStatic
        fun getInstance(): Cardinal = instance
    }

    fun configure(context: Context?, parameters: CardinalConfigurationParameters) {
        this.parameters = parameters
        consumerSessionId = null
        warnings.clear()
        if (context == null) warnings.add(Warning("SW01", "No context was given"))
        if (parameters.environment == CardinalEnvironment.STAGING) warnings.add(Warning("SW02", "The staging environment is in use"))
        if (parameters.renderType.length() == 0) warnings.add(Warning("SW03", "No render type is allowed"))
    }

    fun getWarnings(): List<Warning> = warnings.toList()

    fun init(jwt: String?, service: CardinalInitService) {
        val error = when {
            parameters == null -> "The SDK was not configured"
            jwt == null || jwt.split('.').let { it.size != 3 || it[0].isEmpty() || it[1].isEmpty() } -> "The JWT is not valid"
            else -> null
        }
        if (error != null) return service.onValidated(ValidateResponse(CardinalActionCode.ERROR, error), null)
        // The session ID is a name-based UUID made on the device from the JWT bytes, so the same
        // JWT always gives the same ID; the real SDK gets the ID from its server during setup.
        val sessionId = UUID.nameUUIDFromBytes(jwt!!.toByteArray()).toString()
        consumerSessionId = sessionId
        service.onSetupCompleted(sessionId)
    }

    fun cca_continue(transactionId: String, payload: String, activity: AppCompatActivity,
                     receiver: (Context, ValidateResponse?, String?) -> Unit) {
        val sessionId = consumerSessionId
        val response = when {
            sessionId == null -> ValidateResponse(CardinalActionCode.ERROR, "No session was set up")
            // Any nonblank transaction ID and payload succeed here with no challenge screen,
            // whereas the real SDK runs the challenge and takes the returned JWT from its server.
            transactionId.isBlank() || payload.isBlank() -> ValidateResponse(CardinalActionCode.FAILURE, "The transaction could not be authenticated")
            else -> ValidateResponse(CardinalActionCode.SUCCESS, null)
        }
        val serverJwt = if (response.actionCode == CardinalActionCode.SUCCESS) {
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val body = JSONObject().put("ConsumerSessionId", sessionId).put("TransactionId", transactionId)
                .put("ActionCode", response.actionCode.name).put("iat", System.currentTimeMillis() / 1000)
            encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".toByteArray()) + "." +
                encoder.encodeToString(body.toString().toByteArray()) + "."
        } else null
        activity.runOnUiThread { receiver(activity, response, serverJwt) }
    }
}
