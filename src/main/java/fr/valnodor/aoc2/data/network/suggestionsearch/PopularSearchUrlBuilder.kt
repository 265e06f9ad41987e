/*
 * Builds popular-search URLs from the "Storefront" service's host and path plus the caller's
 * segments. The only query parameter is the locale that the caller passes in.
 */
package fr.valnodor.aoc2.data.network.suggestionsearch

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

/** Popular searches come from a storefront controller, not from the commerce API, so no legacy site segments. */
class PopularSearchUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "Storefront"

    fun getPopularSearch(pathList: List<String>, locale: String): String =
        build(pathList, hashMapOf("locale" to locale), false)
}
