/*
 * Builds a CommerceCloud site configuration URL from path segments plus one locale entry, using
 * the inherited UrlBuilder build step.
 */
package fr.valnodor.aoc2.data.network.configuration

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class ConfigUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "CommerceCloud"

    fun getSiteConfig(pathList: List<String>, locale: String): String {
        val map: MutableMap<String, String?> = HashMap()

        // Locale is the only entry passed to build for this call.
        map["locale"] = locale

        return build(pathList, map)
    }
}
