/*
 * Sends address, e-mail and phone checks as GET requests through one generic Retrofit method.
 * DQEUrlBuilder puts the values into the address, and the answers stay untyped.
 */
package fr.valnodor.aoc2.data.network.dqe

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

/** DQE address, e-mail and phone checks; the answers are handed on as they came. */
class DQEServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val dqeRequestAPI = requestBuilder.create(DQERequestAPI::class.java)
    private val dqeUrlBuilder = DQEUrlBuilder(aoc2SharedPreferences)

    /**
     * The single segment names the check, which is DQEEMAILLOOKUP for e-mail; null values reach
     * the URL builder unchanged.
     */
    fun validateEmail(email: String?): Observable<Any> = dqeRequestAPI.get(dqeUrlBuilder.validateEmail(listOf("DQEEMAILLOOKUP"), email))

    fun validatePhone(phone: String?, country: String?): Observable<Any> =
        dqeRequestAPI.get(dqeUrlBuilder.validatePhone(listOf("TEL"), phone, country))

    fun getCitySuggestion(zipCode: String?, country: String?): Observable<Any> =
        dqeRequestAPI.get(dqeUrlBuilder.getCitySuggestion(listOf("CP"), zipCode, country))

    fun getAddressSuggestion(address: String?, country: String?): Observable<Any> =
        dqeRequestAPI.get(dqeUrlBuilder.getAddressSuggestion(listOf("ADR"), address, country))

    /**
     * One GET serves all four checks, since only the address differs; the answer is typed as Any.
     */
    interface DQERequestAPI {
        @GET
        fun get(@Url url: String): Observable<Any>
    }
}
