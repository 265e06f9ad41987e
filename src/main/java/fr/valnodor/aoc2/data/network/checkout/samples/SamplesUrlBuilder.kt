/*
 * Builds the checkout samples URL from path segments, with the locale as its only query entry and
 * "CommerceCloud" as the service name.
 */
package fr.valnodor.aoc2.data.network.checkout.samples

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class SamplesUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
        UrlBuilder(aoc2SharedPreferences) {
    fun fetchSamples(pathList: List<String>, locale: String): String {
        // Uses mutableMapOf where the other builders use hashMapOf.
        return build(pathList, mutableMapOf("locale" to locale))
    }

    override fun getServiceName() = "CommerceCloud"
}
