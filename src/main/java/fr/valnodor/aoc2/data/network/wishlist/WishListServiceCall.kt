/*
 * Builds every URL under customers/{customerId}/wishlist/items for the default service, with
 * legacy site segments. The list is read with GET. Adding POSTs product_id with quantity 1, and
 * removing sends DELETE on the variant's own segment.
 */
package fr.valnodor.aoc2.data.network.wishlist

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.data.wishlist.remote.WishListPaginationResponse
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The customer's wish list items, by product (variant) id. */
class WishListServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val wishListRequestAPI = requestBuilder.create(WishListRequestAPI::class.java)
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * The extra map is added after locale, so its keys override it. build drops null paging
     * values, so getWishList(id, null, null) sends only locale.
     */
    private fun url(customerId: String, vararg path: String, query: Map<String, Any?> = emptyMap()) = urlBuilder.build(
        listOf("customers", customerId, "wishlist", "items", *path), hashMapOf<String, Any?>("locale" to LocaleUtils.localeConfig) + query
    )

    /** A page of items; without start and count, all of them. */
    fun getWishList(customerId: String, start: String?, count: String?): Observable<WishListPaginationResponse> =
        wishListRequestAPI.getWishList(url(customerId, query = mapOf("start" to start, "count" to count)))

    fun addItem(customerId: String, variantId: String): Observable<Any> =
        wishListRequestAPI.addItem(url(customerId), mapOf("product_id" to variantId, "quantity" to 1))

    /**
     * This returns the raw Response, so an HTTP error is not an Observable error here;
     * WishListRepositoryImpl.remove checks the status.
     */
    fun removeItem(customerId: String, variantId: String): Observable<Response<Unit>> =
        wishListRequestAPI.removeItem(url(customerId, variantId))

    interface WishListRequestAPI {
        @GET
        fun getWishList(@Url url: String): Observable<WishListPaginationResponse>

        // Without this annotation, Kotlin would declare the value type as a wildcard in the Java
        // signature, and Retrofit rejects wildcard parameter types.
        @POST
        fun addItem(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

        @DELETE
        fun removeItem(@Url url: String): Observable<Response<Unit>>
    }
}
