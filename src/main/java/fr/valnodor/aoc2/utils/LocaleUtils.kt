/*
 * Maps the app's current market, Gulf sub-market and stored app language onto the locale codes,
 * country keys, currencies, payment SDK locale and site address that other parts of the app
 * expect. Nothing is cached, so each getter reads MarketConfig and the stored language again on
 * every call and follows changes at once. The language-dependent codes all go through
 * dynamicLocale, while currency, payment and site values are keyed on the active market rather
 * than the market.
 */
package fr.valnodor.aoc2.utils

import com.torrarel.paymentsdk.constants.SDKLocale

import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent

object LocaleUtils {

    /**
     * Both fields call value on the Koin injection while the object is being initialised, so Koin
     * must already hold MarketConfig and Aoc2SharedPreferences before LocaleUtils is first used.
     * The getters below call MarketConfig's companion functions, not this instance.
     */
    @JvmStatic
    val marketConfig: MarketConfig = KoinJavaComponent.inject<MarketConfig>(MarketConfig::class.java).value
    val sharedPreferences: Aoc2SharedPreferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

    /**
     * Country first, then the language, joined by an underscore. For example, market AE with
     * sub-market KW and stored language ar gives KW_ar; with no stored language it gives KW_en. An
     * unknown market falls back to FR_fr.
     */
    @JvmStatic @get:JvmName("localeConfigCountry")
    val localeConfigCountry: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> when (MarketConfig.getSubMarket()) {
                "BH" -> "BH_${dynamicLocale}"
                "KW" -> "KW_${dynamicLocale}"
                "OM" -> "OM_${dynamicLocale}"
                "QA" -> "QA_${dynamicLocale}"
                else -> "AE_${dynamicLocale}"
            }

            "DE" -> "DE_de"
            "ES" -> "ES_es"
            "FR" -> "FR_fr"
            "GR" -> "GR_el"
            "IT" -> "IT_it"
            "PL" -> "PL_pl"
            "PT" -> "PT_pt"
            "RO" -> "RO_ro"
            "SA" -> "SA_${dynamicLocale}"
            "TR" -> "TR_tr"
            else -> "FR_fr"
        }

    /**
     * Same choice of market as localeConfigCountry, but written language first with a hyphen, such
     * as ar-KW or de-DE.
     */
    @JvmStatic @get:JvmName("localeConfig")
    val localeConfig: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> when (MarketConfig.getSubMarket()) {
                "BH" -> "${dynamicLocale}-BH"
                "KW" -> "${dynamicLocale}-KW"
                "OM" -> "${dynamicLocale}-OM"
                "QA" -> "${dynamicLocale}-QA"
                else -> "${dynamicLocale}-AE"
            }

            "DE" -> "de-DE"
            "ES" -> "es-ES"
            "FR" -> "fr-FR"
            "GR" -> "el-GR"
            "IT" -> "it-IT"
            "PL" -> "pl-PL"
            "PT" -> "pt-PT"
            "RO" -> "ro-RO"
            "SA" -> "${dynamicLocale}-SA"
            "TR" -> "tr-TR"
            else -> "fr-FR"
        }

    /**
     * Language first with an underscore, such as ar_KW or el_GR; any unknown market gives fr_FR.
     */
    @JvmStatic @get:JvmName("countryLocaleConfig")
    val countryLocaleConfig: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> when (MarketConfig.getSubMarket()) {
                "BH" -> "${dynamicLocale}_BH"
                "KW" -> "${dynamicLocale}_KW"
                "OM" -> "${dynamicLocale}_OM"
                "QA" -> "${dynamicLocale}_QA"
                else -> "${dynamicLocale}_AE"
            }

            "DE" -> "de_DE"
            "ES" -> "es_ES"
            "FR" -> "fr_FR"
            "GR" -> "el_GR"
            "IT" -> "it_IT"
            "PL" -> "pl_PL"
            "PT" -> "pt_PT"
            "RO" -> "ro_RO"
            "SA" -> "${dynamicLocale}_SA"
            "TR" -> "tr_TR"
            else -> "fr_FR"
        }

    /**
     * Only a suffix, with no language part. CZ is listed here and in no other market table in this
     * object, and anything unknown becomes _FR.
     */
    @JvmStatic
    val brandsLocaleConfig: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> when (MarketConfig.getSubMarket()) {
                "BH" -> "_BH"
                "KW" -> "_KW"
                "OM" -> "_OM"
                "QA" -> "_QA"
                else -> "_AE"
            }

            "CZ" -> "_CZ"
            "DE" -> "_DE"
            "ES" -> "_ES"
            "FR" -> "_FR"
            "GR" -> "_GR"
            "IT" -> "_IT"
            "PL" -> "_PL"
            "PT" -> "_PT"
            "RO" -> "_RO"
            "SA" -> "_SA"
            "TR" -> "_TR"
            else -> "_FR"
        }


    /**
     * Language only: AE and SA follow the stored language, and every other market has a fixed
     * code.
     */
    @JvmStatic
    val wordingConfigLocale: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> dynamicLocale
            "DE" -> "de"
            "ES" -> "es"
            "FR" -> "fr"
            "GR" -> "el"
            "IT" -> "it"
            "PL" -> "pl"
            "PT" -> "pt"
            "RO" -> "ro"
            "SA" -> dynamicLocale
            "TR" -> "tr"
            else -> "fr"
        }

    /**
     * For AE, a Gulf sub-market replaces uae with its own code, so QA gives qa, while a null
     * sub-market or AE keeps uae. SA always gives ksa.
     */
    @JvmStatic @get:JvmName("wordingConfigCountry")
    val wordingConfigCountry: String
        get() = when (MarketConfig.getMarket()) {
            "AE" -> getDynamicCountry("uae")
            "DE" -> "de"
            "ES" -> "es"
            "FR" -> "fr"
            "GR" -> "gr"
            "IT" -> "it"
            "PL" -> "pl"
            "PT" -> "pt"
            "RO" -> "ro"
            "SA" -> "ksa"
            "TR" -> "tr"
            else -> "fr"
        }

    @JvmStatic @get:JvmName("appConfigCountry")
    val appConfigCountry: String
        get() = MarketConfig.getActiveMarket()

    @JvmStatic @get:JvmName("appMarketConfig")
    val appMarketConfig: String
        get() = MarketConfig.getMarket()

    /**
     * Every market not listed here, AE included, goes to the sub-market branch, so an unknown
     * market with no known sub-market yields UNITEDARABEMIRATES. The names are returned with their
     * mixed case as written.
     */
    @JvmStatic
    val appCountry: String
        get() = when (MarketConfig.getMarket()) {
            "DE" -> "germany"
            "ES" -> "spain"
            "FR" -> "FRANCE"
            "GR" -> "GREECE"
            "IT" -> "italy"
            "PL" -> "POLAND"
            "PT" -> "PORTUGAL"
            "RO" -> "ROMANIA"
            "SA" -> "ksa"
            "TR" -> "turkey"
            else -> when (MarketConfig.getSubMarket()) {
                "BH" -> "BAHREIN"
                "KW" -> "KOWEIT"
                "OM" -> "OMAN"
                "QA" -> "QATAR"
                else -> "UNITEDARABEMIRATES"
            }
        }

    /**
     * True only when the market is AE or SA and the stored language is exactly ar. Any other
     * language, including null, gives false.
     */
    @JvmStatic
    fun isRtL(): Boolean =
        (MarketConfig.getMarket() == "AE" || MarketConfig.getMarket() == "SA") && sharedPreferences.applicationLocale == "ar"


    /**
     * Uses the wording entry when both wordingConfig and its value are present; otherwise it uses
     * the built-in fallback name. Any language other than ar or el gets the English entry.
     */
    @JvmStatic
    fun getLocaleName(): String =
        when (sharedPreferences.applicationLocale) {
            "ar" -> sharedPreferences.wordingConfig?.getValue("language-selector-ar") ?: "العربية"
            "el" -> sharedPreferences.wordingConfig?.getValue("language-selector-el") ?: "Ελληνικά"
            else -> sharedPreferences.wordingConfig?.getValue("language-selector-en") ?: "English"
        }

    /**
     * Keyed on the active market, which can be a sub-market code such as BH, so the Gulf
     * sub-markets get their own currencies. Any market not listed, such as DE or PL, gives EUR.
     */
    @JvmStatic
    val marketCurrency: String
        get() = when (MarketConfig.getActiveMarket()) {
            "AE" -> "AED"
            "TR" -> "TL"
            "RO" -> "RON"
            "BH" -> "BHD"
            "KW" -> "KWD"
            "OM" -> "OMR"
            "QA" -> "QAR"
            "SA" -> "SAR"
            else -> "EUR"
        }

    /**
     * A table separate from marketCurrency: TR gives TRY here but TL there, and any market not
     * listed, AE included, gives USD.
     */
    @JvmStatic @get:JvmName("torrarelCurrency")
    val torrarelCurrency: String
        get() = when (MarketConfig.getActiveMarket()) {
            "DE" -> "EUR"
            "ES" -> "EUR"
            "FR" -> "EUR"
            "IT" -> "EUR"
            "GR" -> "EUR"
            "GB" -> "GBP"
            "TR" -> "TRY"
            else -> "USD"
        }

    /**
     * US and every unlisted market both map to EN.
     */
    @JvmStatic @get:JvmName("torrarelLocale")
    val torrarelLocale: SDKLocale
        get() =
            when (MarketConfig.getActiveMarket()) {
                "DE" -> SDKLocale.DE
                "ES" -> SDKLocale.ES
                "FR" -> SDKLocale.FR
                "IT" -> SDKLocale.IT
                "PL" -> SDKLocale.PL
                "TR" -> SDKLocale.TR
                "US" -> SDKLocale.EN
                else -> SDKLocale.EN
            }

    /**
     * An unknown active market falls back to the ES site.
     */
    @JvmStatic
    fun getSiteUrl(): String =
        when (MarketConfig.getActiveMarket()) {
            "DE" -> "https://www.store-de.example"
            "ES" -> "https://www.store-es.example"
            "FR" -> "https://www.store-fr.example"
            "IT" -> "https://www.store-it.example"
            "GR" -> "https://www.store-gr.example"
            "AE" -> "https://www.store-ae.example"
            "BH" -> "https://www.store-bh.example"
            "KW" -> "https://www.store-kw.example"
            "OM" -> "https://www.store-om.example"
            "QA" -> "https://www.store-qa.example"
            "SA" -> "https://www.store-sa.example"
            "PL" -> "https://www.store-pl.example"
            "TR" -> "https://www.store-tr.example"
            "PT" -> "https://www.store-pt.example"
            "RO" -> "https://www.store-ro.example"
            else -> "https://www.store-es.example"
        }

    /**
     * The stored application language, or en when none is stored; every language-dependent code
     * above reads it through this property.
     */
    private val dynamicLocale: String
        get() = sharedPreferences.applicationLocale ?: "en"

    // For "uae", a Gulf sub-market other than AE replaces the country with its own lowercase code
    private fun getDynamicCountry(country: String): String {
        val subMarket = MarketConfig.getSubMarket()
        // A null sub-market keeps the given country unchanged.
        return if (subMarket != null && country == "uae" && subMarket != "AE") {
            subMarket.lowercase(Locale.ROOT)
        } else {
            country
        }
    }

    // Kotlin callers read these both as properties and as getX() calls
    @JvmStatic fun getAppConfigCountry() = appConfigCountry
    @JvmStatic fun getAppMarketConfig() = appMarketConfig
    @JvmStatic fun getCountryLocaleConfig() = countryLocaleConfig
    @JvmStatic fun getLocaleConfig() = localeConfig
    @JvmStatic fun getLocaleConfigCountry() = localeConfigCountry
    @JvmStatic fun getTorrarelCurrency() = torrarelCurrency
    @JvmStatic fun getTorrarelLocale() = torrarelLocale
    @JvmStatic fun getWordingConfigCountry() = wordingConfigCountry
}
