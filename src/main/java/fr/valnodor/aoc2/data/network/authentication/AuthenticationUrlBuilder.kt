/*
 * Builds the login URL for the "CommerceCloud" service. login passes the caller's path segments
 * and a single locale query parameter to the inherited build and returns its string.
 */
package fr.valnodor.aoc2.data.network.authentication

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class AuthenticationUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
    UrlBuilder(aoc2SharedPreferences) {
    override fun getServiceName() = "CommerceCloud"
    fun login(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }
}
