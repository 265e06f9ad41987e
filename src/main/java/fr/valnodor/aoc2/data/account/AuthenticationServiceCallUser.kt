/*
 * Sends the credentials login request to the account API, either as a suspending call or as an
 * RxJava Observable. Each login first puts the email and password into the shared
 * BasicAuthCredentials instance and may add a hub-sync header. It then builds the relative URL
 * from path segments and the locale config, and posts a body that holds only the credentials auth
 * type. The Retrofit interface also declares logout and hub customer lookup endpoints, whose URLs
 * are filled entirely from @Path and @Query values.
 */
package fr.valnodor.aoc2.data.account

import fr.valnodor.aoc2.data.account.register.withcard.remote.HubResponse
import fr.valnodor.aoc2.data.model.authentication.AuthType
import fr.valnodor.aoc2.data.model.authentication.AuthTypeEnum
import fr.valnodor.aoc2.data.network.BaseApiValnodorUserAuthServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.authentication.AuthenticationUrlBuilder
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.servicecalls.BasicAuthCredentials
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class AuthenticationServiceCallUser(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) : BaseApiValnodorUserAuthServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    /**
     * Retrofit proxy created from the base class's requestBuilder; both login variants send their
     * requests through it.
     */
    private val accountRequestAPI: AccountRequestAPI = requestBuilder.create(AccountRequestAPI::class.java)
    private val authenticationUrlBuilder = AuthenticationUrlBuilder(aoc2SharedPreferences)

    suspend fun login(email: String?, password: String?): Response<User> {
        // This has to run before the request, because the body carries no email or password, only
        // the auth type.
        BasicAuthCredentials.getInstance().setAuthCredentials(email, password)
        val paths = ArrayList<String>()
        paths.add("customers")
        paths.add("auth")
        if (RemoteConfigSingleton.getInstance().shouldUpdateHubOnLogin) {
            // The header is added only when the remote flag is on, and this class never removes
            // it, so it stays in headersArrayList after the call.
            headersArrayList["syncwithhub"] = "true"
        }
        // The segments customers and auth, together with the locale config, produce the relative
        // URL that @Url hands to Retrofit to resolve against its base URL.
        return accountRequestAPI.login(authenticationUrlBuilder.login(paths, LocaleUtils.getLocaleConfig()), AuthType(AuthTypeEnum.CREDENTIALS.authType))
    }

    /**
     * Sends the same request as login but returns an Observable, so the call can be chained; the
     * registration flow chains it after creating the account.
     */
    fun loginSync(email: String, password: String): Observable<Response<User>> {
        BasicAuthCredentials.getInstance().setAuthCredentials(email, password)
        val paths = ArrayList<String>()
        paths.add("customers")
        paths.add("auth")
        if (RemoteConfigSingleton.getInstance().shouldUpdateHubOnLogin) {
            headersArrayList["syncwithhub"] = "true"
        }
        return accountRequestAPI.loginSync(authenticationUrlBuilder.login(paths, LocaleUtils.getLocaleConfig()), AuthType(AuthTypeEnum.CREDENTIALS.authType))
    }

    interface AccountRequestAPI {
        @POST
        suspend fun login(@Url relativeUrl: String, @Body authType: AuthType): Response<User>

        @POST
        fun loginSync(@Url relativeUrl: String, @Body authType: AuthType): Observable<Response<User>>

        @POST("authentication{API_GTW_SUFFIX}/s/Valnodor_{SFCC_MARKET}/dw/shop/{SFCC_VERSION}/customers/auth")
        fun logout(@Path("API_GTW_SUFFIX") strAPIGTWSuffix: String, @Path("SFCC_MARKET") strSFCCSuffix: String, @Path("SFCC_VERSION") strSFCVersionSuffix: String, @Query("locale") language: String): Observable<String>

        @GET("search{API_GTW_SUFFIX}/rest/customers/{HUB_VERSION}/{CardNumber}")
        fun getCustomerFromHub(@Path("API_GTW_SUFFIX") strAPIGTWSuffix: String,
                               @Path("HUB_VERSION") hubVersion: String,
                               @Path("CardNumber") cardNumber: String): Observable<HubResponse>

    }
}
