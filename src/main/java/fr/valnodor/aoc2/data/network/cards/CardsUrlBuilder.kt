/*
 * Builds the request URLs for the "Cards" service from path segments and parameter maps passed to
 * the inherited build; HomeCardsServiceCall supplies the paths and locale values.
 */
package fr.valnodor.aoc2.data.network.cards

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class CardsUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String = "Cards"
    /**
     * The card list fixes userProfile to "All" and output to "json"; only time, location and
     * language vary from call to call.
     */
    fun getCards(pathList: List<String>, location: String, language: String, time: String): String {
        val params = hashMapOf(
                "time" to time,
                "location" to location,
                "langue" to language,
                "userProfile" to "All",
                "output" to "json"
        )
        return build(pathList, params, false)
    }

    fun getWelcome(pathList: List<String>): String = build(pathList)

    fun getSignIn(pathList: List<String>, language: String): String =
            build(pathList, hashMapOf("langue" to language), false)

    fun getLoyalty(pathList: List<String>, language: String): String =
            build(pathList, hashMapOf("langue" to language), false)
}
