/*
 * Builds the URLs for adding and deleting a gift card from path segments, with the locale as the
 * only query entry and "CommerceCloud" as the service name.
 */
package fr.valnodor.aoc2.data.network.checkout.giftcard

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class GiftCardUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
        UrlBuilder(aoc2SharedPreferences) {

    override fun getServiceName() = "CommerceCloud"

    /**
     * Sends the same query as deleteGiftCard, so only pathList tells the two apart.
     */
    fun addGiftCard(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun deleteGiftCard(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

}
