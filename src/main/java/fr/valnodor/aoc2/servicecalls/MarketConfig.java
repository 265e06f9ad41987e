/*
 * Keeps the current market code and an optional sub-market in static fields shared by every
 * caller, plus a per-instance React Native environment name. The constructor restores both from
 * preferences when a network config name was stored earlier. Otherwise it falls back to the
 * default environment and market "ES". setData replaces them from a config map, persists them,
 * sets the Restring locale and records the config date and timestamp. The static predicates
 * compare either the base market or the active market, which is the sub-market when one is set.
 */
package fr.valnodor.aoc2.servicecalls;

import android.util.Log;

import dev.b3nedikt.restring.Restring;

import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.DateUtils;
import fr.valnodor.aoc2.utils.LocaleUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.JvmStatic;

public class MarketConfig {
    private static final String TAG = MarketConfig.class.getSimpleName();
    private final Aoc2SharedPreferences preferences;
    /**
     * Static, so each constructor call or setData overwrites the market seen by every static
     * check, and those checks need one of them to have run first.
     */
    private static String market, subMarket;
    private String RNEnvironmentName;

    public MarketConfig(Aoc2SharedPreferences preferences) {
        this.preferences = preferences;
        // Get RN network config name from preferences if already set
        String networkConfigName = preferences.getNetworkConfigName();
        String appMarket = preferences.getMarket();

        // A stored config name means setData already ran once, so the market saved alongside it is
        // reused instead of the "ES" default.
        if (networkConfigName != null) {
            RNEnvironmentName = networkConfigName;
            market=appMarket;
        } else {
            RNEnvironmentName = RemoteConfigSingleton.Companion.getDEFAULT_ENV();
            market = "ES";
        }
    }

    public static String getMarket() {
        return market;
    }

    /**
     * subMarket is only set to a non-null value in setData when the market is "AE"; until then it stays
     * null and isSubMarket is false.
     */
    @JvmStatic
    public static String getSubMarket() {
        return subMarket;
    }

    /******* market utils *****************/

    public static boolean isSubMarket() {return (getSubMarket() != null);}

    /**
     * Example: market "AE" with a stored application country "SA" gives subMarket "SA", so the
     * active market is "SA". In that case isQAMarket compares "SA", while isAEMarket still returns
     * true.
     */
    public static String getActiveMarket() {
        return (isSubMarket() ? getSubMarket() : getMarket());
    }

    /**
     * Uses the base market, so an "AE" config stays Middle East whatever sub-market it carries.
     */
    public static boolean isMiddleEastMarket() {
        return getMarket().equals("AE") || getMarket().equals("SA");
    }

    public static boolean isAEMarket() {
        return getMarket().equals("AE");
    }

    public static boolean isDEMarket() {
        return getMarket().equals("DE");
    }

    public static boolean isFRMarket() {
        return getMarket().equals("FR");
    }

    public static boolean isQAMarket() {
        return getActiveMarket().equals("QA");
    }

    public static boolean isROMarket() {
        return getActiveMarket().equals("RO");
    }

    public static boolean isGRMarket() {
        return getActiveMarket().equals("GR");
    }

    public static boolean isTRMarket() {
        return getActiveMarket().equals("TR");
    }

    public static boolean isESMarket() {
        return getActiveMarket().equals("ES");
    }

    public static boolean isPTMarket() {
        return getActiveMarket().equals("PT");
    }

    public static boolean isITMarket() {
        return getActiveMarket().equals("IT");
    }

    public static boolean isPLMarket() {
        return getActiveMarket().equals("PL");
    }

    /**
     * FR is tested on the base market, while PT is tested on the active market.
     */
    public static boolean isRelayPointsEnable() {
        return (isFRMarket() || isPTMarket() || isMiddleEastMarket());
    }

    public static boolean isDEorPLMarket() { return (isPLMarket() || isDEMarket()); }

    public static boolean isProductLegalMentionEnable(){
        return isDEMarket();
    }

    /*****************************/

    public void setData(Map<String, Object> staticParams) {
        RNEnvironmentName = (String) staticParams.get("environment");
        market = (String) staticParams.get("market");
        // subMarket is cleared when the market is not "AE", so only an "AE" config keeps a
        // sub-market active.
        if ("AE".equals(market)) {
            // The private overload falls back to "AE" itself when no application country is
            // stored, so isSubMarket becomes true for every "AE" config.
            subMarket = getSubMarket(market);
        } else {
            subMarket = null;
        }

        // Persisting both values lets the constructor restore them on the next start without a new
        // config.
        preferences.setNetworkConfigName(RNEnvironmentName);
        preferences.setMarket(market);

        // Use wording locale from config to initialise restring locale
        Restring.setLocale(new Locale(LocaleUtils.getWordingConfigLocale(), market));

        // saving config date and timestamp
        String dateTime = staticParams.get("date") + " " + staticParams.get("hour");
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime);
            preferences.setConfigDate(date);
        } catch (ParseException e) {
            // On a parse failure the stored config date is left unchanged.
            Log.e(TAG, "Problem in date format");
        }
        // The timestamp is saved even when the date failed to parse.
        preferences.setConfigDateTimeStamp(DateUtils.getTimeStampDate());
    }

    /**
     * The stored application country takes priority over the market passed in.
     */
    private String getSubMarket(String marketToSet) {
        String subMarket = preferences.getApplicationCountry();
        return subMarket != null? subMarket : marketToSet;
    }


    public String getRNEnvironmentName() {
        return RNEnvironmentName;
    }
}
