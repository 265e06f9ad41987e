package fr.valnodor.aoc2.data.network.collectionpoint.ecocea

import fr.valnodor.aoc2.data.collectionpoint.remote.SameDayPointsResponse
import fr.valnodor.aoc2.data.network.BaseEcoceaServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Ecocea service call.
 */
class LockerServicesCall(
    aoc2SharedPreferences: Aoc2SharedPreferences?,
    mockServiceConfig: MockServiceConfig?
) : BaseEcoceaServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * The url to call business api.
     */
    private val serviceUrl = baseUrl + "/lockers/search"

    /**
     * The ecocea service request api.
     */
    private val ecoceaServicesRequestAPI: EcoceaServicesRequestAPI =
        requestBuilder.create(EcoceaServicesRequestAPI::class.java)

    /**
     * Get same day lockers points by address.
     *
     * @param locationAddress               the location address
     * @param collectionPointShippingType   collection point shipping type
     * @return the same day lockers points by address
     */
    fun getSameDayLockersPointsByAddress(
        locationAddress: String?,
        collectionPointShippingType: List<String>?
    ): Observable<SameDayPointsResponse> {
        // Keys can hold null values; whether nulls are sent or dropped depends on the JSON
        // converter used by requestBuilder.
        val map: MutableMap<String, Any?> = HashMap()
        // The country comes from the app market setting, not from the address, so a search is
        // always limited to the current market.
        map["country"] = LocaleUtils.getAppMarketConfig()
        map["address"] = locationAddress
        map["types"] = collectionPointShippingType

        // serviceUrl is computed once when the object is built, so a later change to baseUrl is
        // not picked up by this instance.
        return ecoceaServicesRequestAPI.getSameDayLockersPointsByAddress(serviceUrl, map)
    }

    /**
     * The ecocea request api call.
     */
    interface EcoceaServicesRequestAPI {

        /**
         * Gets same day lockers points by address.
         *
         * @param baseUrl the service url
         * @param body    the body
         * @return the same day lockers points by address
         */
        @POST
        fun getSameDayLockersPointsByAddress(
            @Url baseUrl: String,
            @Body body: Map<String, @JvmSuppressWildcards Any?>
        ): Observable<SameDayPointsResponse>
    }
}
