// Stand-in for the 3-D Secure SDK's models: configuration, action codes, validation response.
package com.cardinalcommerce.cardinalmobilesdk.models

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import org.json.JSONArray

class CardinalConfigurationParameters {
    var environment = CardinalEnvironment.STAGING
    var requestTimeout = 8000
    var challengeTimeout = 5
    var renderType = JSONArray()
    var uiType = CardinalUiType.BOTH
    var uiCustomization: UiCustomization? = null
        private set

    fun setUICustomization(uiCustomization: UiCustomization) {
        this.uiCustomization = uiCustomization
    }
}

/**
 * The Cardinal SDK's action codes also include CANCEL and TIMEOUT, which code using this stub
 * never receives.
 */
enum class CardinalActionCode { SUCCESS, NOACTION, FAILURE, ERROR }

class ValidateResponse(val actionCode: CardinalActionCode, val errorDescription: String?)
