// Stand-in for the Klarna mobile SDK's component interfaces (the properties KlarnaStandaloneWebView overrides).
package com.klarna.mobile.sdk.api.component

import com.klarna.mobile.sdk.api.*
import com.klarna.mobile.sdk.api.options.KlarnaProductOptions

interface KlarnaStandaloneComponent {
    val products: Set<KlarnaProduct>
    var environment: KlarnaEnvironment?
    var region: KlarnaRegion?
    var theme: KlarnaTheme
    var resourceEndpoint: KlarnaResourceEndpoint
    var returnURL: String?
    var eventHandler: KlarnaEventHandler?
    var loggingLevel: KlarnaLoggingLevel
    var productOptions: KlarnaProductOptions
}

interface KlarnaMultiComponent {
    var loadableProducts: Set<KlarnaProduct>
    fun sendEvent(event: KlarnaProductEvent)
}
