package fr.valnodor.aoc2.data.network.collectionpoint.centiro

import fr.valnodor.aoc2.data.collectionpoint.local.centiro.BodyAddress
import fr.valnodor.aoc2.data.collectionpoint.local.centiro.GeoAddress
import fr.valnodor.aoc2.data.collectionpoint.remote.CentiroPointsResponse
import fr.valnodor.aoc2.data.network.BaseCentiroApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Centiro service call.
 */
class CentiroServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig?) :
        BaseCentiroApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * The collection point centiro request api.
     */
    private val centiroRequestAPI: CentiroRequestAPI = requestBuilder.create(CentiroRequestAPI::class.java)

    /**
     * Get centiro points in location value.
     *
     * @return Observable Points
     */
    fun getCentiroPoints(latitude: Double, longitude: Double): Observable<CentiroPointsResponse> {
        // Only the geo coordinates are filled in the body address; whatever else BodyAddress holds
        // keeps its default values.
        val address = BodyAddress(geoAddress = GeoAddress(latitude = latitude, longitude = longitude))
        // The path is joined straight onto baseUrl, so baseUrl must not end with a slash, or the
        // URL gets a double slash.
        val url = baseUrl + "/centiro/relayPoint/v1/CollectionPoints"
        // @Url makes Retrofit use this full URL in place of the builder's base URL.
        return centiroRequestAPI.getCentiroPoints(url, address)
    }

    /**
     * Centiro request api to define all http call.
     */
    interface CentiroRequestAPI {

        /**
         * Gets Centiro points.
         *
         * @return the Centiro points
         */
        @POST
        fun getCentiroPoints(@Url url: String, @Body body: BodyAddress): Observable<CentiroPointsResponse>
    }
}
