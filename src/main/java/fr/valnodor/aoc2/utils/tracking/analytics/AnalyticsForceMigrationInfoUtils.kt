/*
 * Sends a Firebase "new_app_download" event with the screen's page name and the app country. The
 * country is lowercased with Locale.ROOT, so the result does not depend on the device locale.
 * Unlike the other senders, it passes a third argument, false, to sendFBAEvents.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.ScreenData
import java.util.Locale
import kotlin.jvm.JvmStatic

class AnalyticsForceMigrationInfoUtils {
    companion object {
        @JvmStatic
        fun sendFbaEvent(application: Application, screenData: ScreenData) {
            val map = HashMap<String, Any?>().apply {
                this["page_name"] = screenData.getPageName()
                this["app_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
            }

            TrackingEventsUtils.sendFBAEvents(
                application, FBAEvents(FBATypes.FIREBASE, "new_app_download", map), false
            )
        }
    }
}
