/*
 * Posts a password reset request to customers/password_reset for the default service, with legacy
 * site segments. The locale goes in the query, and a map body of the login and type "email" is
 * serialized by the Retrofit converter.
 */
package fr.valnodor.aoc2.data.network.resetpassword

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** Password reset of the commerce API: asks for a reset e-mail for the given login. */
class ResetPasswordServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val resetPasswordRequestAPI = requestBuilder.create(ResetPasswordRequestAPI::class.java)
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * Because the return type is Response<Unit>, an HTTP error status arrives as a response to
     * inspect rather than as an exception. Network failures still throw from this suspend call.
     */
    suspend fun resetPassword(email: String): Response<Unit> = resetPasswordRequestAPI.resetPassword(
        urlBuilder.build(listOf("customers", "password_reset"), mapOf("locale" to LocaleUtils.getLocaleConfig())),
        mapOf("identification" to email, "type" to "email")
    )

    internal interface ResetPasswordRequestAPI {
        @POST
        suspend fun resetPassword(@Url url: String, @Body body: Map<String, String>): Response<Unit>
    }
}
