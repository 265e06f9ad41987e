/*
 * Builds the CommerceCloud URL for adding a store as favorite from path segments and a locale
 * entry, through the inherited build method.
 */
package fr.valnodor.aoc2.data.network.customers

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class CustomerUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "CommerceCloud"

    fun addStoreAsFavorite(pathList: List<String>, locale: String): String {
        val map: MutableMap<String, String?> = HashMap()

        map["locale"] = locale

        return build(pathList, map)
    }
}
