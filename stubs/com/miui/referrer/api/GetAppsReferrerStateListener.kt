// Stand-in for the Xiaomi GetApps install-referrer API (not served), which AppsFlyer's SDK loads: the interface it implements.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}
