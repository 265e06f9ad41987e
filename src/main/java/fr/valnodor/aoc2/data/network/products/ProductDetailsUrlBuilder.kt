/*
 * Turns path segments and query values into product-details URL strings. Four of the methods put
 * locale and expand into a fresh map. The availability method puts locale in the map and adds the
 * store id only when one is given. Every method hands its map to the inherited build.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class ProductDetailsUrlBuilder(
        aoc2SharedPreferences: Aoc2SharedPreferences
) : UrlBuilder(aoc2SharedPreferences) {

    /**
     * Both locale and expand are always put into the map, even when expand is an empty string.
     */
    fun getProductMainDetailsById(
            pathList: List<String>,
            expand: String,
            locale: String
    ): String {
        val queryMap = hashMapOf<String, String>(
                "locale" to locale,
                "expand" to expand
        )
        return build(pathList, queryMap)
    }

    fun getProductSecondaryDetailsById(
            pathList: List<String>,
            expand: String,
            locale: String
    ): String {
        val queryMap = hashMapOf<String, String>(
                "locale" to locale,
                "expand" to expand
        )
        return build(pathList, queryMap)
    }
    fun getProductSetSecondaryDetailsById(
            pathList: List<String>,
            expand: String,
            locale: String
    ): String {
        val queryMap = hashMapOf<String, String>(
                "locale" to locale,
                "expand" to expand
        )
        return build(pathList, queryMap)
    }


    fun getProductsListDetailsById(
            pathList: List<String>,
            expand: String,
            locale: String
    ): String {
        val queryMap = hashMapOf<String, String>(
                "locale" to locale,
                "expand" to expand
        )
        return build(pathList, queryMap)
    }


    /**
     * A null favoriteStoreId leaves the storeid key out entirely instead of sending it empty. For
     * example, a null id gives a map with only locale, while "123" also adds storeid=123.
     */
    fun getProductAvailabilityById(
            pathList: List<String>,
            favoriteStoreId: String?,
            locale: String
    ): String {
        val queryMap = hashMapOf<String, String>(
                "locale" to locale
        )
        favoriteStoreId?.let {
            queryMap["storeid"] = it
        }
        return build(pathList, queryMap)
    }


    /**
     * Returns the same service name as OrderUrlBuilder.
     */
    override fun getServiceName() = "CommerceCloud"
}
