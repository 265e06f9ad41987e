/*
 * Builds URLs for online order lists, order details and product details by id; each method fills a
 * fresh query map with the caller's locale plus its own keys and passes it with the path segments
 * to the inherited build.
 */
package fr.valnodor.aoc2.data.network.purchaseHistory

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class PurchaseHistoryUrlBuilder (aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String {
        return "CommerceCloud"
    }

    /**
     * start is passed through with no range check; like the other two methods, this call leaves
     * legacyParameters to the base class default.
     */
    fun getOnlineOrders(pathList: List<String>, locale: String, start: Int): String {
        val queryMap = hashMapOf<String, Any>()

        queryMap["start"] = start
        queryMap["locale"] = locale

        return build(
            pathList = pathList,
            queryMap = queryMap
        )
    }

    fun getOrderDetails(pathList: List<String>, locale: String): String {
        val queryMap = hashMapOf<String, Any>()

        queryMap["locale"] = locale

        return build(
            pathList = pathList,
            queryMap = queryMap
        )
    }

    fun getProductsListDetailsById(pathList: List<String>, expand: String, locale: String): String {
        val queryMap = hashMapOf<String, Any>()

        queryMap["locale"] = locale
        queryMap["expand"] = expand

        return build(
            pathList = pathList,
            queryMap = queryMap
        )
    }
}
