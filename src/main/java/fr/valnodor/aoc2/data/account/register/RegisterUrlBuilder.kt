/*
 * Builds registration URLs for the CommerceCloud service from path segments and an optional
 * locale, data id and verification code.
 */
package fr.valnodor.aoc2.data.account.register

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class RegisterUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
    UrlBuilder(aoc2SharedPreferences) {
    /**
     * Null values are filtered out before build, so locale "fr" with null dataId and
     * verificationCode leaves just the locale entry.
     */
    fun register(
        pathList: List<String>,
        locale: String?,
        dataId: String?,
        verificationCode: String?
    ): String {
        // Only the parameters that are set go into the query
        return build(pathList, hashMapOf(
            "locale" to locale,
            "dataId" to dataId,
            "verificationCode" to verificationCode
        ).filterValues { it != null })
    }

    /**
     * Service name that the UrlBuilder base requires.
     */
    override fun getServiceName() = "CommerceCloud"
}
