package fr.valnodor.aoc2.data.network.collectionpoint.dhl

import fr.valnodor.aoc2.data.collectionpoint.remote.dhl.DhlEnvelopeResponse
import fr.valnodor.aoc2.data.network.BaseDhlPointsServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * DHL points service call.
 * Used for Germany.
 */
class DhlPointsServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences?, mockServiceConfig: MockServiceConfig?) :
        BaseDhlPointsServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * The Dhl service base url.
     */
    private val baseUrl = "https://cig.dhl.de/"

    /**
     * The soap api with dhl service.
     */
    private val soapApiService = requestBuilder.create(SoapApiService::class.java)

    /**
     * Get gets dhl points around locations coordinate.
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     * @return the dhl points
     */
    fun getDhlPoints(latitude: Double, longitude: Double): Observable<DhlEnvelopeResponse> {
        // soapEnvelope is the soap body xml message to send to retrieve dhl points
        val soapEnvelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://postfinder.dpag.de/webservice\">\n" +
            "    <soapenv:Header/>\n" +
            "    <soapenv:Body>\n" +
            "        <web:getPackstationsByCoordinate>\n" +
            "            <location>\n" +
            "                <latitude>$latitude</latitude>\n" +
            "                <longitude>$longitude</longitude>\n" +
            "                <countryCode>DE</countryCode>\n" +
            "            </location>\n" +
            "        </web:getPackstationsByCoordinate>\n" +
            "    </soapenv:Body>\n" +
            "</soapenv:Envelope>"

        // Here baseUrl ends with a slash, so dhlPath is expected without a leading one; it is read
        // from shared preferences on each call, so a changed path takes effect on the next
        // request.
        val url = baseUrl + aoc2SharedPreferences.dhlPath
        // The envelope goes out as a raw String body, so the request builder needs a converter
        // that writes strings as they are; the coordinates are written with Kotlin's Double
        // format, e.g. 52.52.
        return soapApiService.getDhlPoints(url, soapEnvelope)
    }

    /**
     * The soap api service.
     */
    interface SoapApiService {
        @POST
        fun getDhlPoints(@Url baseUrl: String, @Body body: String): Observable<DhlEnvelopeResponse>
    }
}
