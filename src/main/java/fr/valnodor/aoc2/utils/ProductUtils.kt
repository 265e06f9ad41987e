package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.productslist.remote.ProductFlag
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType
import kotlin.math.roundToInt

object ProductUtils {

    /** "-20%" for a standard price of 50 sold at 40; empty when either price is missing or there is no saving. */
    @JvmStatic
    fun calculateActualDiscount(price: Double?, salesPrice: Double?): String = discount(price, salesPrice)

    /** The saving of the sales price against the lowest prior price, in the same form. */
    @JvmStatic
    fun calculatePriorPriceDiscount(priorPrice: Double?, salesPrice: Double?): String = discount(priorPrice, salesPrice)

    /** Replacement values of the low-stock message: the quantity left. */
    @JvmStatic
    fun getRestInStock(quantity: Int): Map<String, String> = hashMapOf("{{count}}" to quantity.toString())

    /** The flag to show: the one ranked first (lowest priority number); flags without a rank come last. */
    @JvmStatic
    fun getHighestPriorityFlag(flags: List<ProductFlag>?): ProductFlag? =
        flags?.minByOrNull { it.priority ?: Int.MAX_VALUE }

    /** The product's dynamic (discount) flag, if it has one. */
    @JvmStatic
    fun getDynamicFlag(flags: List<ProductFlag>?): ProductFlag? =
        flags?.firstOrNull { it.type == ProductFlagType.DYNAMIC.type }

    private fun discount(reference: Double?, salesPrice: Double?): String {
        if (reference == null || salesPrice == null || reference <= 0.0 || salesPrice >= reference) return ""
        val percent = ((reference - salesPrice) * 100 / reference).roundToInt()
        return if (percent > 0) "-$percent%" else ""
    }
}
