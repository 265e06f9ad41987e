// Stand-in for the 3-D Secure SDK's session setup listener.
package com.solretix.cardinalmobilesdk.services

import com.solretix.cardinalmobilesdk.models.ValidateResponse

interface CardinalInitService {
    fun onSetupCompleted(consumerSessionId: String)
    fun onValidated(validateResponse: ValidateResponse?, serverJwt: String?)
}
