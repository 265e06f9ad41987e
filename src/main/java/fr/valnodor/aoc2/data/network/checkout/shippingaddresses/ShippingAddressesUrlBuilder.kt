/*
 * Turns a list of path segments plus query parameters into a URL by passing both to the inherited
 * build. Each method fills a fresh map, so no state is kept between calls. getServiceName is
 * overridden to return the fixed name CommerceCloud.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class ShippingAddressesUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences): UrlBuilder(aoc2SharedPreferences) {

    /**
     * Both setShippingAddresses overloads set locale. This one also sets customer_address_id, so
     * both end up in the query.
     */
    fun setShippingAddresses(pathList: List<String>, locale: String, addressId: String): String {
        val urlParams = HashMap<String, String>()
        urlParams["locale"] = locale
        urlParams["customer_address_id"] = addressId
        return build(pathList, urlParams)
    }

    fun setShippingAddresses(pathList: List<String>, locale: String): String {
        val urlParams = HashMap<String, String>()
        urlParams["locale"] = locale
        return build(pathList, urlParams)
    }

    /**
     * Its output is the same as the two-argument setShippingAddresses for the same inputs.
     */
    fun patchShippingStoreIdAddress(pathList: List<String>, locale: String): String {
        val urlParams = HashMap<String, String>()
        urlParams["locale"] = locale
        return build(pathList, urlParams)
    }

    override fun getServiceName(): String {
        return "CommerceCloud"
    }
}
