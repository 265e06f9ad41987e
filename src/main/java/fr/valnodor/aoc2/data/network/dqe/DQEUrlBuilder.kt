/*
 * Builds DQE request URLs for email and phone checks and for city and address suggestions. Each
 * method fills a fresh map with the caller's value, the licence entry and fixed option values,
 * then passes it with the path segments to the inherited build, always with false as the third
 * argument.
 */
package fr.valnodor.aoc2.data.network.dqe

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class DQEUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "DQE"

    fun validateEmail(pathList: List<String>, email: String?): String {
        val map: MutableMap<String, String?> = HashMap()

        // The map accepts null, so a null email is stored as is and handed on to build.
        map["Email"] = email
        map["Licence"] = "YOUR_DQE_LICENCE"
        map["Rectify"] = "0"
        map["extendedsyntax"] = "y"
        map["checkuser"] = "y"

        return build(pathList, map, false)
    }

    fun validatePhone(pathList: List<String>, phone: String?, country: String?): String {
        val map: MutableMap<String, String?> = HashMap()

        map["Tel"] = phone
        map["Licence"] = "YOUR_DQE_LICENCE"
        // Country goes under the Pays key, as in the city and address lookups.
        map["Pays"] = country
        map["Format"] = "0"

        return build(pathList, map, false)
    }

    fun getCitySuggestion(pathList: List<String>, zipCode: String?, country: String?): String {
        val map: MutableMap<String, String?> = HashMap()

        map["CodePostal"] = zipCode
        map["Licence"] = "YOUR_DQE_LICENCE"
        map["Pays"] = country
        map["Alpha"] = "false"
        map["Instance"] = "0"

        return build(pathList, map, false)
    }

    fun getAddressSuggestion(pathList: List<String>, address: String?, country: String?): String {
        val map: MutableMap<String, String?> = HashMap()

        map["Adresse"] = address
        map["Licence"] = "YOUR_DQE_LICENCE"
        map["Pays"] = country
        map["Taille"] = "38"

        return build(pathList, map, false)
    }
}
