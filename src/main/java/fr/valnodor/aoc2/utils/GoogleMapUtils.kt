/*
 * Looks up the Google Maps API key in the app configuration kept in Koin-injected shared
 * preferences, and returns a fixed default string when there is no configuration or no key.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

object GoogleMapUtils {

    @JvmStatic
    fun getGoogleMapKey():String{
        val sharedPreference by KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        sharedPreference.appConfig?.let { config ->
            config.getValue("GMAP_API_KEY")?.let {
                return it
            }
        }
        return "YOUR_GOOGLE_MAPS_API_KEY" //default Key
    }
}
