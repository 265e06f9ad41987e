/*
 * Builds request URLs for account-settings calls to the service named "CommerceCloud". Each method
 * puts its arguments into a map of query keys and passes that map, with the caller's path
 * segments, to the inherited build, then returns the resulting string. Most methods send only
 * "locale". updateUserInfo leaves out absent values, getUserAddresses adds two integers, and
 * getCitiesSuggestions sends no parameters. The class declares no fields of its own, so its
 * methods can be called in any order.
 */
package fr.valnodor.aoc2.data.network.accountsettings

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class AccountSettingsUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
    UrlBuilder(aoc2SharedPreferences) {
    override fun getServiceName() = "CommerceCloud"

    fun updateUserInfo(
        pathList: List<String>?,
        locale: String?,
        dataId: String?,
        verificationCode: String?
    ): String {
        // Every argument here may be null, and filterValues keeps only entries that have a value,
        // so a missing parameter is left out rather than sent as null. For example, locale "fr",
        // dataId null and verificationCode "1234" give {locale=fr, verificationCode=1234}.
        // pathList may itself be null and is passed on unchanged.
        val parameters = hashMapOf(
            "locale" to locale,
            "dataId" to dataId,
            "verificationCode" to verificationCode
        )
        return build(pathList, parameters.filterValues { it != null })
    }

    fun updateUserLoyaltyStatus(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun updateUserCommunicationPreferences(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun getUserAddresses(pathList: List<String>, locale: String, count: Int, start: Int): String {
        // The values mix String and Int, so the map is typed HashMap<String, Any>. count and start
        // are passed as given, with no range check here.
        val parameters = hashMapOf(
            "locale" to locale,
            "count" to count,
            "start" to start
        )
        return build(pathList, parameters)
    }

    fun setUserInvoiceAddress(
        pathList: List<String>,
        locale: String,
        customerAddressId: String
    ): String {
        // This key is snake_case, unlike the camelCase keys elsewhere in this class, so renaming
        // it changes the query key that is sent.
        val parameters = hashMapOf(
            "locale" to locale,
            "customer_address_id" to customerAddressId
        )
        return build(pathList, parameters)
    }

    fun deleteUserAddress(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun addUserAddress(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun updateUserAddress(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun updateUserEmail(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun updateUserPassword(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    fun userCookie(pathList: List<String>, locale: String): String {
        val parameters = hashMapOf(
            "locale" to locale
        )
        return build(pathList, parameters)
    }

    /**
     * This uses the build form without a parameter map, so no locale is sent for this lookup,
     * unlike the district and area suggestions below.
     */
    fun getCitiesSuggestions(pathList: List<String>): String =
        build(pathList)

    /**
     * The return type is inferred as String from build, like the other methods. District and area
     * lookups differ only in the path the caller supplies.
     */
    fun getDistrictsByCitySuggestions(pathList: List<String>, locale: String) =
        build(pathList, hashMapOf("locale" to locale))

    fun getAreasByCitySuggestions(pathList: List<String>, locale: String) =
        build(pathList, hashMapOf("locale" to locale))
}
