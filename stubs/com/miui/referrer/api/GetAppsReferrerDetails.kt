// Stand-in for the Xiaomi GetApps install-referrer API (not served): the referrer details that AppsFlyer's SDK reads.
package com.miui.referrer.api

class GetAppsReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val installVersion: String?
)
