/*
 * Builds URLs for category and brand requests from a list of path segments and a locale, passing
 * each through the inherited build with its own query map. getServiceName gives the base class
 * "CommerceCloud".
 */
package fr.valnodor.aoc2.data.network.categories

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class CategoryUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
        UrlBuilder(aoc2SharedPreferences) {

    /**
     * Requests two levels and sends the same query as getSubCategories, so a change to one leaves
     * the other unchanged.
     */
    fun getAllCategories(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf(
                "locale" to locale,
                "levels" to 2
        ))
    }

    fun getSubCategories(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf(
                "locale" to locale,
                "levels" to 2
        ))
    }

    fun getBrands(pathList: List<String>, locale: String, levels: Int): String {
        return build(pathList, hashMapOf(
                "locale" to locale,
                "levels" to levels
        ))
    }

    /**
     * This overload passes no query map, so it sends neither locale nor levels.
     */
    fun getBrands(pathList: List<String>): String {
        return build(pathList)
    }

    override fun getServiceName() = "CommerceCloud"
}
