/*
 * Builds guest-authentication and logout URLs for the "CommerceCloud" service through the
 * inherited build, sending only a locale query parameter.
 */
package fr.valnodor.aoc2.data.network.authentication

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class GuestUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
    UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String {
        return "CommerceCloud"
    }

    fun authenticateWithGuest(
        pathList: List<String>,
        locale: String
    ): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    /**
     * This builds the same map as authenticateWithGuest, so the two URLs differ only in the path
     * segments the caller passes.
     */
    fun logout(
        pathList: List<String>,
        locale: String
    ): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

}
