/*
 * Adds and removes promo codes on a basket. Each method builds a path list, turns it into a URL
 * with PromoCodeUrlBuilder and the current locale, then calls the Retrofit API created from the
 * inherited requestBuilder.
 */
package fr.valnodor.aoc2.data.network.basket.promocode

import fr.valnodor.aoc2.data.basket.promocode.PromoCodeResponse
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils

class PromoCodeServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
        BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private var promoCodeRequestAPI: PromoCodeRequestAPI = requestBuilder.create(PromoCodeRequestAPI::class.java)
    private var promoCodeUrlBuilder: PromoCodeUrlBuilder = PromoCodeUrlBuilder(aoc2SharedPreferences)

    suspend fun addPromoCode(basketId: String, query: String): PromoCodeResponse {
        injectTimeHeader()
        // The body always carries the entered code under "code". The offer IDs from shared
        // preferences are added as "c_offerIDs" only when non-null, so otherwise that key is
        // absent.
        val body = mutableMapOf<String, Any>()
        body["code"] = query
        aoc2SharedPreferences.offersIds?.let { body["c_offerIDs"] = it }
        val add = mutableListOf(
                "baskets", basketId, "coupons"
        )
        return promoCodeRequestAPI.addPromoCode(
                promoCodeUrlBuilder.addPromoCode(add, LocaleUtils.localeConfig),
                body
        )
    }

    suspend fun deletePromoCode(basketId: String, promoCodeId: String) {
        // Same path segments as adding, plus the coupon id as a final segment, so the request
        // targets that one coupon.
        val paths = mutableListOf("baskets", basketId, "coupons", promoCodeId)
        promoCodeRequestAPI.deletePromoCode(promoCodeUrlBuilder.deletePromoCode(paths, LocaleUtils.localeConfig))
    }

}
