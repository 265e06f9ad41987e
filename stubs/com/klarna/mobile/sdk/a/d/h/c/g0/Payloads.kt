// Stand-in for the Klarna mobile SDK's internal event payloads (obfuscated names as the SDK code writes them).
package com.klarna.mobile.sdk.a.d.h.c.g0

import com.klarna.mobile.sdk.api.*

data class a_2(val environment: KlarnaEnvironment)
data class b(val region: KlarnaRegion)
data class c(val resourceEndpoint: KlarnaResourceEndpoint)
data class d(val returnUrl: String)
data class e(val theme: KlarnaTheme)
data class f(val listener: String)
data class g(val products: Set<KlarnaProduct>)
data class h(val event: KlarnaProductEvent)
