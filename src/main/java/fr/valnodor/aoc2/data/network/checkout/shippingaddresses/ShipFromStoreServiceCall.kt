/*
 * Posts an eligible-store request body to a fixed ship-from-store search path and returns the
 * reply as an RxJava Observable of EligibleStoreResponse. The nested Retrofit interface takes its
 * full address per call through @Url, and the class builds that address once, at construction,
 * from the inherited baseUrl.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses

import fr.valnodor.aoc2.data.network.BaseShipFromStoreServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreRequestBody
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreResponse
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class ShipFromStoreServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseShipFromStoreServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * The proxy is created while the object is being built, so the inherited requestBuilder must
     * already be set up by the base constructor.
     */
    private val shipFromStoreRequestAPI: ShipFromStoreApi = requestBuilder.create(ShipFromStoreApi::class.java)
    /**
     * This value is fixed at construction, so a later change to baseUrl does not reach it.
     */
    private val serviceUrl: String = baseUrl + "/shipFromStore/v2/stores/search"

    fun getEligibleStore(eligibleStoreRequestBody: EligibleStoreRequestBody): Observable<EligibleStoreResponse> {
        return shipFromStoreRequestAPI.getEligibleStore(serviceUrl, eligibleStoreRequestBody)
    }

    interface ShipFromStoreApi {
        @POST
        fun getEligibleStore(@Url url: String, @Body body: EligibleStoreRequestBody): Observable<EligibleStoreResponse>
    }
}
