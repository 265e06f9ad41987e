/*
 * Maps the current market to a cid string and a page enum to its numeric pid, using enum tables as
 * lookups. The companion functions scan these enums linearly, and a third enum holds the event
 * type strings.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.servicecalls.MarketConfig

class T2sUtils {

    companion object {
        fun getT2sCidValue(): String {
            // Matches the market code exactly against countryCode; a market with no entry makes !!
            // throw a NullPointerException.
            return T2SCidValues.values().firstOrNull { it.countryCode == MarketConfig.getMarket() }!!.cidValue
        }

        fun getT2sPidValue(t2SPidValue: T2SPidValues): Int {
            // Finds the entry whose pidName matches; since pidNames are distinct, this returns the
            // argument's own pidValue, e.g. T2S_PID_CART_PAGE gives 1600.
            return T2SPidValues.values().firstOrNull { it.pidName == t2SPidValue.pidName }!!.pidValue
        }
    }

    enum class T2SPidValues(val pidName: String, val pidValue: Int) {
        T2S_PID_HOME_PAGE("T2S_PID_HOME_PAGE", 1000),
        T2S_PID_PRODUCT_PAGE("T2S_PID_PRODUCT_PAGE", 1200),
        T2S_PID_CART_PAGE("T2S_PID_CART_PAGE", 1600),
        T2S_PID_SEARCH_RESULT_PAGE("T2S_PID_SEARCH_RESULT_PAGE", 2000),
        T2S_PID_CONTENT_PAGE("T2S_PID_CONTENT_PAGE", 2200),
        T2S_PID_NO_RESULT_PAGE("T2S_PID_NO_RESULT_PAGE", 3400),
        T2S_PID_EMPTY_CART_PAGE("T2S_PID_EMPTY_CART_PAGE", 1602)
    }

    /**
     * Several countries share one cidValue, so a cidValue cannot be mapped back to a single
     * country.
     */
    enum class T2SCidValues(val countryCode: String, val cidValue: String) {
        FR("FR", "CID_PLACEHOLDER_1"),
        TR("TR", "CID_PLACEHOLDER_2"),
        DE("DE", "CID_PLACEHOLDER_3"),
        DK("DK", "CID_PLACEHOLDER_4"),
        SE("SE", "CID_PLACEHOLDER_5"),
        PT("PT", "CID_PLACEHOLDER_6"),
        IT("IT", "CID_PLACEHOLDER_7"),
        ES("ES", "CID_PLACEHOLDER_6"),
        PL("PL", "CID_PLACEHOLDER_8"),
        AE("AE", "CID_PLACEHOLDER_9"),
        KW("KW", "CID_PLACEHOLDER_9"),
        BH("BH", "CID_PLACEHOLDER_9"),
        OM("OM", "CID_PLACEHOLDER_9"),
        SA("SA", "CID_PLACEHOLDER_10"),
        CZ("CZ", "CID_PLACEHOLDER_11"),
        RO("RO", "CID_PLACEHOLDER_12"),
        GR("GR", "CID_PLACEHOLDER_13")
    }

    enum class T2SEventType(val value: String) {
        VIEW("view"),
        CLICK("click"),
        MEDIA_CLICK("mediaClick")
    }

}
