package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

/**
 * The reassurance blocks of the basket (delivery, returns, customer service) that the site
 * configuration lists, each with an image and an HTML text; gold customers have their own list.
 */
object ReinsuranceUtils {
    private const val REINSURANCE_KEY = "c_basketReinsurance"
    private const val GOLD_SUFFIX = "Gold"

    /** The blocks for the customer, in configuration order (empty when the site lists none). */
    @JvmStatic
    fun setReinsuranceInfo(aoc2SharedPreferences: Aoc2SharedPreferences, isGoldAccount: Boolean): List<BasketService> {
        val key = if (isGoldAccount) REINSURANCE_KEY + GOLD_SUFFIX else REINSURANCE_KEY
        val blocks = aoc2SharedPreferences.siteConfig?.get(key) as? List<*> ?: return emptyList()
        return blocks.mapNotNull { block ->
            (block as? Map<*, *>)?.let { BasketService(it["serviceImage"] as? String, it["serviceContent"] as? String) }
        }
    }

    /** The first block, which the filled basket shows under its lines. */
    @JvmStatic
    fun getReinsuranceInfo(aoc2SharedPreferences: Aoc2SharedPreferences, isGoldAccount: Boolean): BasketService? =
        setReinsuranceInfo(aoc2SharedPreferences, isGoldAccount).firstOrNull()
}
