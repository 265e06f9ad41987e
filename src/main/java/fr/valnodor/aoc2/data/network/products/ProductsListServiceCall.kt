/*
 * Calls the product search endpoint with a URL built for the default "CommerceCloud" service,
 * legacy site segments included. Retrofit then adds the refinements and decodes the answer into
 * ProductSearchResponse. Locale, the expand list and paging always go in the built query.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.data.productslist.remote.ProductSearchResponse
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** Product lists: the commerce API's product search, with its refinements, sorting and paging. */
class ProductsListServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val productsListRequestAPI = requestBuilder.create(ProductsListRequestAPI::class.java)
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * Each refinement goes as one refine parameter, "attribute=value" (values of one attribute
     * joined with "|"); a null query or sort is left out.
     */
    fun searchProducts(
        query: String?,
        refinements: Map<String, String>,
        sort: String?,
        start: Int,
        count: Int
    ): Observable<ProductSearchResponse> {
        val queryMap = hashMapOf<String, Any?>(
            "locale" to LocaleUtils.getLocaleConfig(),
            "expand" to "images,prices,variations",
            "start" to start.toString(),
            "count" to count.toString()
        )
        // These are set only when non-null, so a search without text sends no q parameter at all.
        query?.let { queryMap["q"] = it }
        sort?.let { queryMap["sort"] = it }
        // Each map entry becomes one refine value, which Retrofit repeats as a refine parameter.
        // For example, {"c_color": "red|blue"} gives refine=c_color=red|blue before URL encoding.
        // Map keys are unique, so each attribute appears once, and an empty map adds no refine
        // parameter.
        return productsListRequestAPI.searchProducts(
            urlBuilder.build(listOf("product_search"), queryMap),
            refinements.map { (attribute, value) -> "$attribute=$value" }
        )
    }

    interface ProductsListRequestAPI {
        @GET
        fun searchProducts(@Url url: String, @Query("refine") refine: List<String>): Observable<ProductSearchResponse>
    }
}
