/*
 * Registers an email address to be told when a product variant becomes available, using a single
 * POST. Each call sets the API key header and packs the email, variant id and country into
 * RNNotifyMeData. That data is posted to the URL built from the "register" path.
 */
package fr.valnodor.aoc2.data.network.products

import fr.valnodor.aoc2.data.network.BaseAPINotifyMeServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class ProductNotifyMeServiceCall(
        aoc2SharedPreferences: Aoc2SharedPreferences,
        mockServiceConfig: MockServiceConfig
) : BaseAPINotifyMeServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val productDetailsRequestAPI = requestBuilder.create(ProductNotifyMeRequestAPI::class.java)
    private val productNotifyMeUrlBuilder = ProductNotifyMeUrlBuilder(aoc2SharedPreferences)

    fun submitNotifyMeOnProductAvailability(
            variantId: String?,
            email: String?
    ): Completable {
        // Puts x-api-key into the inherited header map on every call, replacing any earlier value.
        // If the map is null, the key is not set.
        val headers = headersArrayList
        headers?.put("x-api-key", productNotifyMeUrlBuilder.getApiKey(false))

        // The constructor takes email, then variant id, then country, which is not the parameter
        // order of this method. Both nullable values are passed on unchanged.
        val notifyMeData = RNNotifyMeData(email,variantId,LocaleUtils.getLocaleConfigCountry())
        return productDetailsRequestAPI
                .submitEmailNotificationOnProductAvailability(
                        productNotifyMeUrlBuilder.submitNotifyMeOnProductAvailability(listOf("register")),notifyMeData
                )
    }





    interface ProductNotifyMeRequestAPI {

        @POST
        fun submitEmailNotificationOnProductAvailability(
                @Url url: String,
                @Body notifyMeData: RNNotifyMeData
        ): Completable
    }
}
