/*
 * Sends one analytics event either to Firebase Analytics or to AppsFlyer, chosen by the event's
 * from field. On the Firebase path it can merge user info into a copy of the event map. It always
 * adds env_country, copies String and Int values into a Bundle, and logs only when the Firebase
 * consent flag is set. The AppsFlyer path forwards the raw map when an Application is given and
 * its own consent flag is set.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import android.os.Bundle

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils

import java.util.Locale

import org.koin.java.KoinJavaComponent

object TrackingEventsUtils {

    @JvmStatic
    fun sendFBAEvents(application: Application?, fbaEvents: FBAEvents, userInfo: Boolean = true){
        // The preferences are resolved through Koin on every call, so Koin must be started before
        // the first event is sent.
        val datastore: Aoc2SharedPreferences =
            KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
        when (fbaEvents.from) {
            FBATypes.FIREBASE -> {
                val userId = getFbaUserID(aoc2SharedPreferences = datastore)
                if (userInfo) {
                    // toMutableMap passes a copy, and fbaEventsMap is then replaced with the
                    // filled map.
                    fbaEvents.fbaEventsMap =
                        AnalyticsUserInfoUtils.fillUserInfo(
                            fbaEventsMap = fbaEvents.fbaEventsMap.toMutableMap(),
                            aoc2SharedPreferences = datastore
                        )
                }
                (fbaEvents.fbaEventsMap as MutableMap<String, Any?>)["env_country"] =
                    LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
                val bundle = Bundle()
                // Only String and Int values reach the bundle; values of any other type, and
                // nulls, are dropped.
                fbaEvents.fbaEventsMap.entries.forEach {
                    when (it.value) {
                        is String -> {
                            bundle.putString(it.key, it.value as String?)
                        }
                        is Int -> {
                            bundle.putInt(it.key, it.value as Int)
                        }
                    }
                }

                // When the flag is false nothing is sent to Firebase, even though the bundle was
                // built.
                if (datastore.firebaseAnalyticsCookies)
                    // The application must be non-null on this path, or the !! operator throws.
                    FirebaseAnalytics.getInstance(application!!).let { analytics ->
                        analytics.setUserProperty(
                            userId,
                            null
                        )
                        analytics.setUserProperty(
                            "user_logged",
                            AnalyticsUserInfoUtils.getUserLogged(datastore.isUserLoggedIn)
                        )
                        // The user id is the encrypted card number, or "-1" when no user is
                        // stored.
                        analytics.setUserId(userId)
                        // Collection is re-enabled on each send, before the event is logged.
                        analytics.setAnalyticsCollectionEnabled(true)
                        analytics.logEvent(fbaEvents.mainEventName, bundle)

                    }
            }
            FBATypes.APPSFLYER -> {
                // The map is sent without the user info and env_country that only the Firebase
                // branch adds.
                if (application != null && datastore.appsFlyerAnalyticsCookies){
                    AppsFlyerLib.getInstance()
                        .logEvent(application, fbaEvents.mainEventName, fbaEvents.fbaEventsMap)
                }
            }
            else -> {}
        }



    }

    @JvmStatic
    fun getFbaUserID(aoc2SharedPreferences: Aoc2SharedPreferences) :String {
        // Same value as valnodor_user_id in AnalyticsUserInfoUtils.
        return aoc2SharedPreferences.authenticatedUser?.encryptedValnodorCardNumber ?: "-1"
    }


}
