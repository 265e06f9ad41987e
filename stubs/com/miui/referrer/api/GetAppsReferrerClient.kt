// Stand-in for the Xiaomi GetApps install-referrer API (not served), a device store service that is not here:
// the connection reports the service unavailable, as on a device without that store.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor() {
    fun startConnection(listener: GetAppsReferrerStateListener) = listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    fun isReady(): Boolean = false
    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("GetApps service unavailable")
    fun endConnection() {}

    class Builder(@Suppress("unused") private val context: Context) {
        fun build() = GetAppsReferrerClient()
    }

    companion object {
        const val SERVICE_UNAVAILABLE = 1
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
