/*
 * Turns promo code path segments into URLs for the service named "CommerceCloud". Both methods
 * pass the path list and a single locale parameter to the inherited build, so they produce
 * identical results for the same input.
 */
package fr.valnodor.aoc2.data.network.basket.promocode

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class PromoCodeUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) : UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName(): String = "CommerceCloud"

    fun addPromoCode(pathList: List<String>, locale: String): String {
        val params = hashMapOf("locale" to locale)
        return build(pathList, params)
    }

    fun deletePromoCode(pathList: List<String>, locale: String): String {
        val params = hashMapOf("locale" to locale)
        return build(pathList, params)
    }

}
