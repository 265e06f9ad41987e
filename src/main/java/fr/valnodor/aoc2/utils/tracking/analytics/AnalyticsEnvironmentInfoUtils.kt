/*
 * Sends one Firebase "Environment" event built from fixed values plus the configured country
 * locale. Separately, it builds an AppsFlyer map holding a push notification's title under
 * af_content.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.utils.LocaleUtils
import kotlin.jvm.JvmStatic

object AnalyticsEnvironmentInfoUtils {
    @JvmStatic
    fun sendFbaEnvironmentInfoEventMap(application: Application) {
        val fbaEventsMap = HashMap<String, Any?>().apply {
            // env_work is always "release" here, unlike RealtimeUtils, which computes prod or dev
            // from remote config.
            this["env_work"] = "release"
            this["env_channel"] = "app"
            this["env_platform"] = "app"
            this["env_app_os"] = "Android"
            this["env_app_version"] = "3.10.40"
            this["env_language"] = LocaleUtils.getCountryLocaleConfig()
        }

        TrackingEventsUtils.sendFBAEvents(
            application, FBAEvents(FBATypes.FIREBASE, "Environment", fbaEventsMap)
        )
    }

    @JvmStatic
    fun fillAppsFlyerOpenedAppFromPushNotifEvent(title: String) =
        HashMap<String, Any?>().apply { this["af_content"] = title }
}
