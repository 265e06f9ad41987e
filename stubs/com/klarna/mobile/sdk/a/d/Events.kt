// Stand-in for the Klarna mobile SDK's internal analytics events (obfuscated names as the SDK code writes them).
package com.klarna.mobile.sdk.a.d

import android.util.Log

class b {
    enum class a_2 {
        COMPONENT_ENVIRONMENT_SET, COMPONENT_REGION_SET, COMPONENT_THEME_SET, COMPONENT_RESOURCE_ENDPOINT_SET,
        COMPONENT_RETURN_URL_SET, EVENT_LISTENER_SET, MULTI_COMPONENT_ENABLED_PRODUCTS_SET, MULTI_COMPONENT_EVENT_SENT
    }
}

class g(val name: String, val source: String?) {
    val params = LinkedHashMap<String, Any?>()

    fun a(payload: Any): g = apply { params[payload.javaClass.simpleName] = payload }

    fun a(param: Pair<String, Any?>): g = apply { params[param.first] = param.second }

    override fun toString() = "$name${source?.let { " ($it)" } ?: ""} $params"

    object a_2 {
        fun a(source: String?, name: String, message: String): g = g(name, source).a("message" to message)
    }
}

class a_2 {
    object a_4 {
        fun a(event: g) {
            Log.w("KlarnaSDK", event.toString())
        }
    }
}
