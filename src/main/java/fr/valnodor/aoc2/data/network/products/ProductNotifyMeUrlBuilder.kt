/*
 * Builds the notify-me registration URL from path segments alone. It passes no query map and false
 * to the inherited build, under the service name "NotifyClient".
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class ProductNotifyMeUrlBuilder(
        aoc2SharedPreferences: Aoc2SharedPreferences
) : UrlBuilder(aoc2SharedPreferences) {

    fun submitNotifyMeOnProductAvailability(
            pathList: List<String>
    ): String {
        val queryMap = null

        return build(pathList, queryMap, false)
    }

    override fun getServiceName() = "NotifyClient"
}
