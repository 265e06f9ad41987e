/*
 * Builds gift-wrap URLs from path segments: one lists the wraps for a locale, and the other also
 * sends the chosen wrap id.
 */
package fr.valnodor.aoc2.data.network.checkout.giftwraps

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class GiftWrapsUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) :
        UrlBuilder(aoc2SharedPreferences) {

    fun fetchGiftWraps(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun setGiftWrap(pathList: List<String>,locale:String, wrapId:String?): String {
        // mutableMapOf infers MutableMap<String, String>, so later entries must be strings.
        val queryHashMap = mutableMapOf("locale" to locale)
        // A null wrapId sends only the locale; wrapId "w1" adds a wrapID entry that holds "w1".
        if (wrapId != null)
            queryHashMap["wrapID"] = wrapId
        return build(pathList, queryHashMap)
    }

    override fun getServiceName() = "CommerceCloud"

}
