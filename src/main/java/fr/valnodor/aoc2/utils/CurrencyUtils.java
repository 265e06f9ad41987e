/*
 * Formats prices and converts between ISO currency codes and display symbols. Both price
 * formatters format the number with FormatterUtils' shared decimal format, then add a space and a
 * currency label. The first uses the given text as the label; the second maps the code through
 * getSymbolFromCurrencyCode. A null price yields null. getCurrencyCodeFromSymbol maps Gulf codes
 * and Arabic symbols, plus "zł" and "lei", back to codes. getSymbolFromCurrencyCode shows Arabic
 * symbols only in right-to-left layouts.
 */
package fr.valnodor.aoc2.utils;

public class CurrencyUtils {
    public static String getPriceDecimalFormatAndCurrency(String currency, Double price) {
        String priceString = null;
        if (price != null) {
            // The currency text is appended as given after a space, for example the formatted
            // number followed by " EUR".
            priceString = FormatterUtils.getDecimalFormat().format(price) + " " + currency;
        }
        return priceString;
    }

    public static String getPriceDecimalFormatAndCurrencyFromCurrencyCode(String currencyCode, Double price) {
        String priceString = null;
        if (price != null) {
            priceString = FormatterUtils.getDecimalFormat().format(price) + " " + getSymbolFromCurrencyCode(currencyCode);
        }
        return priceString;
    }

    public static String getCurrencyCodeFromSymbol(String currencySymbol) {
        // Null, and any symbol not listed below such as "€", falls back to EUR.
        String currencyCode = "EUR";

        if (currencySymbol != null) {
            switch (currencySymbol) {
                // Each Gulf currency is accepted as either its Latin code or its Arabic
                // abbreviation.
                case "AED":
                case "د.إ":
                    currencyCode = "AED";
                    break;
                case "BHD":
                case "BWD":
                case "د.ب":
                    // "BWD" is also accepted and maps to "BHD", matching getSymbolFromCurrencyCode.
                    currencyCode = "BHD";
                    break;
                case "SAR":
                case "ر.س":
                    currencyCode = "SAR";
                    break;
                case "KWD":
                case "د.ك":
                    currencyCode = "KWD";
                    break;
                case "OMR":
                case "ر.ع":
                    currencyCode = "OMR";
                    break;
                case "QAR":
                case "ر.ق":
                    currencyCode = "QAR";
                    break;
                case "zł":
                    currencyCode = "PLN";
                    break;
                case "lei":
                    currencyCode = "RON";
                    break;

                default:
                    break;
            }
        }

        return currencyCode;

    }

    public static String getSymbolFromCurrencyCode(String currencyCode) {
        if (currencyCode != null) {
            switch (currencyCode) {
                case "AED":
                    // LocaleUtils.isRtL decides between the Arabic abbreviation and the Latin code
                    // for each Gulf currency.
                    return LocaleUtils.isRtL() ? "د.إ" : "AED";
                case "BHD":
                    return LocaleUtils.isRtL() ? "د.ب" : "BHD";
                case "SAR":
                    return LocaleUtils.isRtL() ? "ر.س" : "SAR";
                case "KWD":
                    // In left-to-right layouts KWD is shown as "KD", not as its code.
                    return LocaleUtils.isRtL() ? "د.ك" : "KD";
                case "OMR":
                    return LocaleUtils.isRtL() ? "ر.ع" : "OMR";
                case "QAR":
                    return LocaleUtils.isRtL() ? "ر.ق" : "QAR";
                case "EUR":
                    return "€";
                case "PLN":
                    return "zł";
                case "RON":
                    return "lei";
                case "TRY":
                    return "TL";
                default:
                    // Codes without a case here are returned as they are, for example "USD" stays
                    // "USD".
                    return currencyCode;
            }
        } else {
            // A null code is logged and yields null.
            Aoc2Log.e("CurrencyUtils", "currency not found");
            return null;
        }
    }
}
