/*
 * Loads three settings documents through SettingsUrlBuilder and Retrofit. Each is addressed by a
 * kind segment and a key: the country for app and local settings, and the locale for wordings.
 */
package fr.valnodor.aoc2.data.network.configuration

import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse
import fr.valnodor.aoc2.data.configuration.local.LocalConfigResponse
import fr.valnodor.aoc2.data.configuration.local.WordingConfigResponse
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

/** Calls of the Settings service (SettingsUrlBuilder): app settings and local settings by country, wordings by language. */
class SettingsConfigServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val settingsRequestAPI = requestBuilder.create(SettingsRequestAPI::class.java)
    /**
     * Unlike the commerce calls, no locale query is passed here; the key in the path is the only
     * variable part.
     */
    private val settingsUrlBuilder = SettingsUrlBuilder(aoc2SharedPreferences)

    /**
     * For the country "FR", the segments are app-config and FR.
     */
    fun getAppConfig(country: String): Observable<AppConfigResponse> =
        settingsRequestAPI.getAppConfig(settingsUrlBuilder.getSettingConfig(listOf("app-config", country)))

    fun getLocalConfig(country: String): Observable<LocalConfigResponse> =
        settingsRequestAPI.getLocalConfig(settingsUrlBuilder.getSettingConfig(listOf("local-config", country)))

    /**
     * The locale goes in as a path segment, exactly as given.
     */
    fun getWordingConfig(locale: String): Observable<WordingConfigResponse> =
        settingsRequestAPI.getWordingConfig(settingsUrlBuilder.getSettingConfig(listOf("wording", locale)))

    internal interface SettingsRequestAPI {
        @GET
        fun getAppConfig(@Url url: String): Observable<AppConfigResponse>

        @GET
        fun getLocalConfig(@Url url: String): Observable<LocalConfigResponse>

        @GET
        fun getWordingConfig(@Url url: String): Observable<WordingConfigResponse>
    }
}
