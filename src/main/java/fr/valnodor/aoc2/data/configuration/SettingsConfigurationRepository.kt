/*
 * Fetches three key-value configurations in parallel and serves single keys from the last ones
 * kept. App and local configs are requested for the configured country, and wordings for the
 * locale given. The fields start from the preferences, so lookups answer before any load. Each
 * successful load replaces the fields and the preferences together.
 */
package fr.valnodor.aoc2.data.configuration

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse
import fr.valnodor.aoc2.data.configuration.local.LocalConfigResponse
import fr.valnodor.aoc2.data.configuration.local.WordingConfigResponse
import fr.valnodor.aoc2.data.network.configuration.SettingsConfigServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * The Settings service's key-value configurations: app settings, local (market) settings and the
 * wordings of the app's language. The last loaded values answer the get*ConfigValue calls and are
 * kept in the preferences, where the screens read them.
 */
class SettingsConfigurationRepository(
    settingsConfigServiceCall: SettingsConfigServiceCall = KoinJavaComponent.get(SettingsConfigServiceCall::class.java),
    private val aoc2SharedPreferences: Aoc2SharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences::class.java)
) : BaseSimpleRepository<SettingsConfigServiceCall, WordingConfigResponse>(settingsConfigServiceCall),
    SettingsConfigurationRepositoryInterface {

    /**
     * Null until the preferences hold a config or a load succeeds; until then lookups return null.
     */
    private var appConfig: AppConfigResponse? = aoc2SharedPreferences.appConfig
    private var localConfig: LocalConfigResponse? = aoc2SharedPreferences.localConfig
    private var wordingConfig: WordingConfigResponse? = aoc2SharedPreferences.wordingConfig

    fun loadAllConfigs(wordingLocale: String): Observable<Boolean> {
        val country = LocaleUtils.getAppConfigCountry()
        // Zip waits for all three responses, so if any call fails the whole stream fails and
        // nothing is replaced. The returned Observable is cold: nothing is fetched until something
        // subscribes.
        return Observable.zip(
            serviceCall.getAppConfig(country).subscribeOn(Schedulers.io()),
            serviceCall.getLocalConfig(country).subscribeOn(Schedulers.io()),
            serviceCall.getWordingConfig(wordingLocale).subscribeOn(Schedulers.io()),
            Function3<AppConfigResponse, LocalConfigResponse, WordingConfigResponse, Boolean> { app, local, wording ->
                Aoc2Log.d(TAG, "Settings loaded for $country / $wordingLocale")
                // The fields serve lookups on this instance, and the preferences hand the same
                // values to instances created later.
                appConfig = app
                localConfig = local
                wordingConfig = wording
                aoc2SharedPreferences.appConfig = app
                aoc2SharedPreferences.localConfig = local
                aoc2SharedPreferences.wordingConfig = wording
                true
            })
    }

    override fun getAppConfigValue(key: String): String? = appConfig?.getValue(key)

    override fun getWordingConfigValue(key: String): String? = wordingConfig?.getValue(key)

    /**
     * Reads the key map directly, the same lookup that LocalConfigResponse.getValue makes.
     */
    fun getLocalConfigValue(key: String): String? = localConfig?.keys?.get(key)

    /** The site configuration that SiteConfigurationRepository last stored (empty before). */
    val siteConfig: Map<String, Any?>
        get() = aoc2SharedPreferences.siteConfig ?: emptyMap()

    companion object {
        private const val TAG = "SettingsConfigurationRepository"
    }
}
