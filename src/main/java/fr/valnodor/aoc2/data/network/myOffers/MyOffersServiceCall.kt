/*
 * Reads the customer's offers and rewards, the public offers and the beauty banner, and applies or
 * removes them in a basket. Every address goes through url(), which always adds the locale query,
 * and each call maps to one method of MyOffersRequestAPI. removeReward is a suspend call; the rest
 * answer Observables.
 */
package fr.valnodor.aoc2.data.network.myOffers

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.myOffers.remote.BeautyBannerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** Offers and rewards of the customer (public ecrm offers for a guest), and their use in the basket. */
class MyOffersServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val myOffersRequestAPI = requestBuilder.create(MyOffersRequestAPI::class.java)
    /**
     * An empty anonymous subclass of UrlBuilder, used only for its build method.
     */
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * Extra pairs are added after the locale, so a pair keyed "locale" would replace it. For
     * example, getOffers("c1", true) gives the segments customers, c1, offers with the queries
     * locale and basket=true.
     */
    private fun url(path: List<String>, vararg query: Pair<String, Any?>) =
        urlBuilder.build(path, hashMapOf("locale" to LocaleUtils.localeConfig, *query))

    /**
     * A new request is made each time the property is read, and the locale is also the last path
     * segment.
     */
    val beautyBannerOffers: Observable<BeautyBannerOffer>
        get() = myOffersRequestAPI.getBeautyBannerOffers(url(listOf("custom_objects", "BeautyBannerOffer", LocaleUtils.localeConfig)))

    val ecrmOffers: Observable<List<CustomerOffer>>
        get() = myOffersRequestAPI.getEcrmOffers(url(listOf("offers")))

    fun getOffers(customerId: String, isBasketOffers: Boolean): Observable<CustomerOffersResponse> =
        myOffersRequestAPI.getOffers(url(listOf("customers", customerId, "offers"), "basket" to isBasketOffers))

    fun getRewards(customerId: String, key: String): Observable<Any> =
        myOffersRequestAPI.getRewards(url(listOf("customers", customerId, "rewards"), "key" to key))

    fun applyCharity(customerId: String, rewardId: String, retailPromoCode: String): Observable<Any> =
        myOffersRequestAPI.post(url(listOf("customers", customerId, "rewards", rewardId, "charity")), mapOf("c_retailPromoCode" to retailPromoCode))

    /**
     * The two public coupon methods take the same values in different orders and differ only in
     * the welcome-gift flag.
     */
    fun applyWelcomeGiftFromOffers(cRetailPromoCode: String?, cKey: String?, basketId: String, code: String?): Observable<RemoteBasket> =
        applyCoupon(basketId, code, cRetailPromoCode, cKey, true)

    fun applyCouponCodeFromOffers(code: String?, cRetailPromoCode: String?, cKey: String?, basketId: String): Observable<RemoteBasket> =
        applyCoupon(basketId, code, cRetailPromoCode, cKey, false)

    /**
     * Returns the basket directly; when the call fails, Retrofit throws instead of emitting an
     * error.
     */
    suspend fun removeReward(basketId: String, cRetailPromoCode: String): RemoteBasket =
        myOffersRequestAPI.removeReward(url(listOf("baskets", basketId, "rewards", cRetailPromoCode)))

    private fun applyCoupon(basketId: String, code: String?, cRetailPromoCode: String?, cKey: String?, welcomeGift: Boolean): Observable<RemoteBasket> {
        // Null values stay in the map, and c_welcomeGift is always sent as true or false.
        val body = hashMapOf<String, Any?>("code" to code, "c_retailPromoCode" to cRetailPromoCode, "c_key" to cKey, "c_welcomeGift" to welcomeGift)
        // The saved offer ids are added only when preferences hold some; otherwise the key is
        // absent.
        aoc2SharedPreferences.offersIds?.let { body["c_offerIDs"] = it }
        return myOffersRequestAPI.applyCoupon(url(listOf("baskets", basketId, "coupons")), body)
    }

    interface MyOffersRequestAPI {
        @GET
        fun getBeautyBannerOffers(@Url url: String): Observable<BeautyBannerOffer>

        @GET
        fun getEcrmOffers(@Url url: String): Observable<List<CustomerOffer>>

        @GET
        fun getOffers(@Url url: String): Observable<CustomerOffersResponse>

        @GET
        fun getRewards(@Url url: String): Observable<Any>

        @POST
        fun post(@Url url: String, @Body body: Map<String, String>): Observable<Any>

        @POST
        fun applyCoupon(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<RemoteBasket>

        @DELETE
        suspend fun removeReward(@Url url: String): RemoteBasket
    }
}
