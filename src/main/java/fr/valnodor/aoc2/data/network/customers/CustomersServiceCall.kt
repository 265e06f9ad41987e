package fr.valnodor.aoc2.data.network.customers

import com.google.gson.GsonBuilder
import fr.valnodor.aoc2.data.customers.remote.FavoriteStore
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Url

/** Customer calls of the commerce API (CustomerUrlBuilder). */
class CustomersServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val customersRequestAPI = requestBuilder.create(CustomersRequestAPI::class.java)
    private val customerUrlBuilder = CustomerUrlBuilder(aoc2SharedPreferences)

    /**
     * Saves the customer's favourite store (c_favStoreId) and answers the customer as saved. A null id
     * removes it: the body keeps the null, which the request builder's Gson would leave out.
     */
    fun addStoreAsFavorite(customerId: String, storeId: String?): Observable<FavoriteStore> =
        customersRequestAPI.patchCustomer(
            customerUrlBuilder.addStoreAsFavorite(listOf("customers", customerId), LocaleUtils.getLocaleConfig()),
            GsonBuilder().serializeNulls().create().toJson(mapOf("c_favStoreId" to storeId)).toRequestBody("application/json".toMediaType())
        )

    internal interface CustomersRequestAPI {
        @PATCH
        fun patchCustomer(@Url url: String, @Body body: RequestBody): Observable<FavoriteStore>
    }
}
