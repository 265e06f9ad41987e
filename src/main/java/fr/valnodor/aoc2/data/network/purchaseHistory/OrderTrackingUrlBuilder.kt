/*
 * Produces parcel tracking URLs by handing the caller's path segments to the inherited build with
 * legacyParameters off, under the overridden service name.
 */
package fr.valnodor.aoc2.data.network.purchaseHistory

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class OrderTrackingUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String {
        return "ParcelTracking"
    }

    fun getOrderTracking(pathList: List<String>) =
        build(
            pathList = pathList,
            legacyParameters = false
        )
}
