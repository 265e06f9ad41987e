// Stand-in for the Klarna mobile SDK's public API types (com.klarna.mobile.sdk.api): environment, region, theme, products, logging.
package com.klarna.mobile.sdk.api

import com.klarna.mobile.sdk.api.component.KlarnaStandaloneComponent

enum class KlarnaEnvironment { PRODUCTION, PLAYGROUND }

enum class KlarnaRegion { EU, NA, OC }

enum class KlarnaTheme {
    LIGHT, DARK, AUTOMATIC;

    companion object {
        val default = AUTOMATIC
    }
}

enum class KlarnaResourceEndpoint {
    ALTERNATIVE_1, ALTERNATIVE_2;

    companion object {
        val default = ALTERNATIVE_1
    }
}

enum class KlarnaProduct {
    KLARNA_PAYMENTS, KLARNA_CHECKOUT;

    companion object {
        fun all(): Set<KlarnaProduct> = values().toSet()
    }
}

enum class KlarnaLoggingLevel { Off, Error, Verbose }

class KlarnaProductEvent(val action: String)

interface KlarnaEventHandler {
    fun onError(component: KlarnaStandaloneComponent, error: Exception)
}

object KlarnaMobileSDKCommon {
    @JvmStatic
    fun setLoggingLevel(level: KlarnaLoggingLevel) = com.klarna.mobile.sdk.a.k.d.a.a(level, com.klarna.mobile.sdk.a.k.b.MERCHANT)
}
