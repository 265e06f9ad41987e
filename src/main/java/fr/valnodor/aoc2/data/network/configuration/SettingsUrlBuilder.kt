/*
 * Builds Settings service URLs from path segments alone, passing build no parameter map and false
 * as its third argument.
 */
package fr.valnodor.aoc2.data.network.configuration

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class SettingsUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "Settings"

    fun getSettingConfig(pathList: List<String>) = build(pathList, null, false)
}
