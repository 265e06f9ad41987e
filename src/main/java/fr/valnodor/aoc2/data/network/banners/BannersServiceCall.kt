/*
 * Reads one banner of the commerce API as an untyped map. The address is built with a UrlBuilder,
 * and the request goes through a Retrofit interface created from the base class's request builder.
 */
package fr.valnodor.aoc2.data.network.banners

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

/** Marketing banners: content assets of the commerce API, read by id. */
class BannersServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val bannersRequestAPI = requestBuilder.create(BannersRequestAPI::class.java)
    /**
     * An empty anonymous subclass, used only for UrlBuilder's build.
     */
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    fun getBanner(bannerId: String): Observable<Map<String, Any?>> =
        bannersRequestAPI.getBanner(urlBuilder.build(listOf("content", bannerId), mapOf("locale" to LocaleUtils.getLocaleConfig())))

    internal interface BannersRequestAPI {
        @GET
        fun getBanner(@Url url: String): Observable<Map<String, Any?>>
    }
}
