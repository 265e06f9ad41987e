/*
 * Builds the request URL strings for basket order calls: placing an order, updating its payment
 * method, patching, cancelling and confirming. Each public method creates a fresh mutable map that
 * holds only the key "locale". It passes that map, together with the caller's path segments, to
 * the inherited build. The result therefore depends only on pathList, locale and whatever the base
 * class derives through getServiceName. The methods share no state of their own, so they can be
 * called in any order.
 */
package fr.valnodor.aoc2.data.network.order

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class OrderUrlBuilder(
    aoc2SharedPreferences: Aoc2SharedPreferences
) : UrlBuilder(aoc2SharedPreferences) {

    /**
     * The path segments are used exactly as the caller gives them, since this builder adds no
     * segment of its own. A blank locale is still put into the map as the value of "locale".
     */
    fun placeBasketOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }
    /**
     * Builds the same one-entry locale map as placeBasketOrder. Nothing in this method touches
     * headers.
     */
    fun placeBasketOrderWithHeaders(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }
    fun updateBasketOrderPaymentInstrument(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }
    fun updateBasketOrderCashOnDelivery(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun updateBasketOrderPaypal(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun updateBasketOrderSofort(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun updateBasketOrderKlarna(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }
    fun updateBasketOrderMultibanco(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }
    fun patchTorraRel3dsOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun updateBasketOrderFit(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }


    fun cancelPaypalOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun cancelKlarnaOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun confirmPaypalOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }

    fun confirmKlarnaOrder(pathList: List<String>, locale: String): String {
        val map = hashMapOf<String, String>("locale" to locale)
        return build(pathList, map)
    }


    /**
     * Returns the same service name as ProductDetailsUrlBuilder, which is the value the inherited
     * build can read through this override.
     */
    override fun getServiceName(): String {
        return "CommerceCloud";
    }
}
