/*
 * Builds a new DecimalFormat on every read, choosing decimals and symbols by market.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.servicecalls.MarketConfig
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FormatterUtils {

    @JvmStatic
    val decimalFormat: DecimalFormat
        get() = if (MarketConfig.isMiddleEastMarket()) {
            // For sub-market KW the pattern keeps three decimals, so 1234.5 becomes 1,234.500
            // under comma grouping. Other Middle East sub-markets give 1,234.50.
            if ("KW" == MarketConfig.getSubMarket()) {
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale(LocaleUtils.getLocaleConfig())))
            } else {
                DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale(LocaleUtils.getLocaleConfig())))
            }
        } else {
            // Here the separators follow the device default locale, not the locale config.
            DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.getDefault()))
        }


}
