// Stand-in for the 3-D Secure SDK's configuration enums and render types.
package com.cardinalcommerce.cardinalmobilesdk.enums

enum class CardinalEnvironment { STAGING, PRODUCTION }

enum class CardinalUiType { BOTH }

object CardinalRenderType {
    const val OTP = "OTP"
    const val SINGLE_SELECT = "SINGLE_SELECT"
    const val MULTI_SELECT = "MULTI_SELECT"
    const val OOB = "OOB"
    const val HTML = "HTML"
}
