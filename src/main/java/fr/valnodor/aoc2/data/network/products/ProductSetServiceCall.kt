/*
 * Fetches the products of one product set. The set id becomes a path segment in
 * products/{id}/set_products, and the locale and a fixed expand list go in the query. Retrofit
 * decodes the answer into RemoteProductSetLooks.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.data.productsetlook.remote.RemoteProductSetLooks
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

/** Product sets: the products a set is made of. */
class ProductSetServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val productSetRequestAPI = requestBuilder.create(ProductSetRequestAPI::class.java)
    /**
     * There is no override, so the default "CommerceCloud" service supplies the host and path.
     */
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * The two-argument build keeps the legacy site segments. OkHttp's addPathSegment
     * percent-encodes the id, so an id containing "/" stays a single segment.
     */
    fun getProductSetLooks(productSetId: String): Observable<RemoteProductSetLooks> =
        productSetRequestAPI.getProductSetLooks(
            urlBuilder.build(
                listOf("products", productSetId, "set_products"),
                hashMapOf<String, Any?>("locale" to LocaleUtils.getLocaleConfig(), "expand" to "availability,variations,prices,images")
            )
        )

    interface ProductSetRequestAPI {
        @GET
        fun getProductSetLooks(@Url url: String): Observable<RemoteProductSetLooks>
    }
}
