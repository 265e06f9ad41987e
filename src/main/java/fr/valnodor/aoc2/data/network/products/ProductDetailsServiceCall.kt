/*
 * Fetches product data as RxJava Observables over HTTP GET. Each public method sets up path
 * segments and an expand list and reads the current locale from LocaleUtils.
 * ProductDetailsUrlBuilder turns these into a URL string, which goes to the Retrofit interface as
 * its @Url target. Every call on an instance shares the same request interface and URL builder.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails
import fr.valnodor.aoc2.data.productsdetails.remote.multipleMainDetails.MultipleProductsMainDetails
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.MultipleProductsSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.PdpProductSecondaryDetails
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.StringUtils

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

class ProductDetailsServiceCall(
        aoc2SharedPreferences: Aoc2SharedPreferences,
        mockServiceConfig: MockServiceConfig
) : BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * Created from the inherited requestBuilder before the init block runs, because Kotlin runs
     * property initialisers and init blocks in declaration order.
     */
    private val productDetailsRequestAPI = requestBuilder.create(ProductDetailsRequestAPI::class.java)
    private val productDetailsUrlBuilder = ProductDetailsUrlBuilder(aoc2SharedPreferences)

    /**
     * The inherited injectTimeHeader is called once per instance, after both fields above already
     * exist.
     */
    init {
        injectTimeHeader()
    }
    /**
     * The path becomes products/{id}/availability. The favorite store id is read from preferences
     * on every call, so a later change affects the next request. When the id is null, the builder
     * leaves out the storeid key.
     */
    fun getProductAvailabilityById(
            productId: String
    ): Observable<RemoteProductDetailsMainDetails> {
        return productDetailsRequestAPI
                .getProductAvailabilityById(
                        productDetailsUrlBuilder.getProductAvailabilityById(
                                listOf("products", productId,
                                        "availability"),
                                aoc2SharedPreferences.myFavoriteStoreId,
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }
    /**
     * Asks for images, recommendations, links, availability, promotions and prices, all sent as
     * one comma-separated expand value.
     */
    fun getProductMainDetailsById(
            productId: String
    ): Observable<RemoteProductDetailsMainDetails> {
        return productDetailsRequestAPI
                .getProductMainDetailsById(
                        productDetailsUrlBuilder.getProductMainDetailsById(
                                listOf("products", productId),
                                "images,recommendations,links,availability,promotions,prices",
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }

    /**
     * StringUtils.listToString joins the ids with separator ",", prefix "(" and postfix ")", and
     * the result is the single segment after "products". This method reuses the builder's list
     * method and differs from getProductsListDetailsById only in its expand set and response type.
     */
    fun getProductsMainDetailsByIds(
            productIds: List<String>
    ): Observable<MultipleProductsMainDetails> {
        val productIdsAsString = StringUtils.listToString(productIds, separator = ",", prefix = "(", postFix = ")")
        return productDetailsRequestAPI
                .getProductMainDetailsListByIds(
                        productDetailsUrlBuilder.getProductsListDetailsById(
                                listOf("products", productIdsAsString),
                                "images,prices",
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }

    /**
     * Uses the same path as getProductMainDetailsById but a different expand set: it adds
     * variations and drops recommendations and links. The response decodes into
     * PdpProductSecondaryDetails.
     */
    fun getProductSecondaryDetailsById(
            productId: String
    ): Observable<PdpProductSecondaryDetails> {
        return productDetailsRequestAPI
                .getProductSecondaryDetailsById(
                        productDetailsUrlBuilder.getProductSecondaryDetailsById(
                                listOf("products", productId),
                                "availability,variations,prices,promotions,images",
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }

    /**
     * Targets products/{id}/set_products with the same expand set and response type as the
     * secondary details call.
     */
    fun getProductSetSecondaryDetailsById(
            productId: String
    ): Observable<PdpProductSecondaryDetails> {
        return productDetailsRequestAPI
                .getProductSetSecondaryDetailsById(
                        productDetailsUrlBuilder.getProductSetSecondaryDetailsById(
                                listOf("products", productId,"set_products"),
                                "availability,variations,prices,promotions,images",
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }


    /**
     * Joins the ids the same way as getProductsMainDetailsByIds, but expands only images and
     * recommendations.
     */
    fun getProductsListDetailsById(
            productIds: List<String>
    ): Observable<MultipleProductsSecondaryDetails> {
        val productIdsAsString = StringUtils.listToString(productIds, separator = ",", prefix = "(", postFix = ")")
        return productDetailsRequestAPI
                .getProductSecondaryDetailsListBySkuIds(
                        productDetailsUrlBuilder.getProductsListDetailsById(
                                listOf("products", productIdsAsString),
                                "images,recommendations",
                            LocaleUtils.getLocaleConfig()
                        )
                )
    }

    /**
     * Sends the given URL as it is, with no locale, no expand and no builder step, and types the
     * body only as Any.
     */
    fun loadBeautyBoardData(url: String?) = productDetailsRequestAPI.loadBeautyBoardData(url)


    interface ProductDetailsRequestAPI {

        @GET
        fun getProductAvailabilityById(
                @Url url: String
        ): Observable<RemoteProductDetailsMainDetails>

        @GET
        fun getProductMainDetailsById(
                @Url url: String
        ): Observable<RemoteProductDetailsMainDetails>

        @GET
        fun getProductMainDetailsListByIds(
                @Url url: String
        ): Observable<MultipleProductsMainDetails>

        @GET
        fun getProductSecondaryDetailsById(
                @Url url: String
        ): Observable<PdpProductSecondaryDetails>

        @GET
        fun getProductSecondaryDetailsListBySkuIds(
                @Url url: String
        ): Observable<MultipleProductsSecondaryDetails>

        @GET
        fun getProductSetSecondaryDetailsById(
                @Url url: String
        ): Observable<PdpProductSecondaryDetails>

        @GET
        fun loadBeautyBoardData(@Url url: String?): Observable<Any>
    }
}
