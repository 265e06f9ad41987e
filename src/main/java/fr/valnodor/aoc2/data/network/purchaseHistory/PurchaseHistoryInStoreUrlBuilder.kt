/*
 * Builds an in-store sales history URL: the customer code, the configured country locale and a
 * sort flag go as query values to the inherited build, with legacy parameters off.
 */
package fr.valnodor.aoc2.data.network.purchaseHistory

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils

class PurchaseHistoryInStoreUrlBuilder (aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String {
        return "SalesHistory"
    }

    fun getInstoreOrders(customerCode: String): String {
        // Values are typed Any so the string entries and the Boolean sort flag share one map.
        val queryMap = hashMapOf<String, Any>()

        queryMap["customercode"] = customerCode
        queryMap["locale"] = LocaleUtils.getCountryLocaleConfig()
        queryMap["sort"] = true

        return build (
            queryMap = queryMap,
            legacyParameters = false
        )
    }
}
