package fr.valnodor.aoc2.utils

import dev.b3nedikt.app_locale.AppLocale
import dev.b3nedikt.restring.LocaleProvider
import fr.valnodor.aoc2.servicecalls.MarketConfig
import java.util.Locale

object AppLocaleLocaleProvider : LocaleProvider {
    override val isInitial: Boolean
        get() = AppLocale.isInitial

    override var currentLocale: Locale
        get() = AppLocale.desiredLocale
        set(value) {
            AppLocale.desiredLocale = value
        }

    init {
        // Locales like "pl_PL" are passed whole as the language argument, not split into language
        // and country.
        AppLocale.setSupportedLocales(
                listOf(
                        Locale.FRANCE,
                        Locale.ITALY,
                        Locale("pl_PL"),
                        Locale("ro_RO"),
                        Locale("el_GR"),
                        Locale("en_AE"),
                        Locale("ar_AE"),
                        Locale("tr_TR")
                )
        )
        // The desired locale is built as MarketConfig builds it, the wording language and the
        // market ("ES" until a market is set), replacing any earlier value.
        AppLocale.desiredLocale = Locale(LocaleUtils.wordingConfigLocale, MarketConfig.getMarket() ?: "ES")
    }
}
