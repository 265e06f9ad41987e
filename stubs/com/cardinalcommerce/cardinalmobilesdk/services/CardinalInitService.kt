// Stand-in for the 3-D Secure SDK's session setup listener.
package com.cardinalcommerce.cardinalmobilesdk.services

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse

interface CardinalInitService {
    fun onSetupCompleted(consumerSessionId: String)
    fun onValidated(validateResponse: ValidateResponse?, serverJwt: String?)
}
