/*
 * Sends the two review requests through a Retrofit interface made by the inherited requestBuilder,
 * with URLs built for the "BazaarVoice" service and without the legacy site segments. A page
 * request puts version, passkey, offset, page size, sort and locale in the query and adds the
 * filters as repeated Filter parameters. A submission puts everything in the query of a POST that
 * has no body. Both return the undecoded ResponseBody.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Product reviews from Bazaarvoice's conversations API: one page of a product's reviews
 * (data/reviews.json), sorted and filtered as the reviews screen asks, and a review submitted
 * from the review form (data/submitreview.json); both answered as raw JSON.
 */
class ProductReviewsServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val productReviewsRequestAPI = requestBuilder.create(ProductReviewsRequestAPI::class.java)
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {
        override fun getServiceName() = "BazaarVoice"
    }

    fun getProductReviews(
        productId: String,
        offset: Int,
        orderBy: String?,
        filters: List<String>?,
        passkey: String?
    ): Observable<ResponseBody> {
        // UrlBuilder.build drops null entries, so a missing passkey or sort is left out rather
        // than sent empty; Offset goes as given and Limit is always PAGE_SIZE.
        val queryMap = hashMapOf<String, Any?>(
            "apiversion" to API_VERSION,
            "passkey" to passkey,
            "Offset" to offset,
            "Limit" to PAGE_SIZE,
            "Sort" to orderBy,
            "Locale" to LocaleUtils.getLocaleConfig()
        )
        // The product filter comes first, then each filter of the screen ("Rating:5", ...).
        val filterList = listOf("ProductId:$productId") + filters.orEmpty()
        // Retrofit appends one Filter parameter per list entry after the built query. For example,
        // product "P1" with filters ["Rating:5"] gives Filter=ProductId:P1&Filter=Rating:5.
        return productReviewsRequestAPI.getProductReviews(
            urlBuilder.build(listOf("data", "reviews.json"), queryMap, false),
            filterList
        )
    }

    /** Submits the form's fields for the product; the answer tells the form errors, if any. */
    fun submitReview(productId: String?, fields: Map<String, Any?>, passkey: String?): Observable<ResponseBody> {
        // With Map plus, right-hand entries win on duplicate keys, so a form field named like one
        // of these five keys is replaced by the fixed value.
        val queryMap = fields + mapOf(
            "apiversion" to API_VERSION,
            "passkey" to passkey,
            "Action" to "submit",
            "ProductId" to productId,
            "Locale" to LocaleUtils.getLocaleConfig()
        )
        return productReviewsRequestAPI.submitReview(urlBuilder.build(listOf("data", "submitreview.json"), queryMap, false))
    }

    interface ProductReviewsRequestAPI {
        @GET
        fun getProductReviews(@Url url: String, @Query("Filter") filters: List<String>): Observable<ResponseBody>

        @POST
        fun submitReview(@Url url: String): Observable<ResponseBody>
    }

    private companion object {
        const val API_VERSION = "5.4"
        const val PAGE_SIZE = 10
    }
}
