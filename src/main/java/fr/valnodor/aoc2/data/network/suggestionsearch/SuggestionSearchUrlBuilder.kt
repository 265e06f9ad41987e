/*
 * Builds search-suggestion URLs for "CommerceCloud", the same service as the default, with legacy
 * site segments; a null search term simply leaves q out.
 */
package fr.valnodor.aoc2.data.network.suggestionsearch

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class SuggestionSearchUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "CommerceCloud"

    fun searchSuggestionForTerm(pathList: List<String>, searchTerm: String?, locale: String): String =
        build(pathList, hashMapOf("q" to searchTerm, "locale" to locale))
}
