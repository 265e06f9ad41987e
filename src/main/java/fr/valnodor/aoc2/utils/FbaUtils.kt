/*
 * Static helpers, reachable from Java through @JvmStatic, that turn nullable values into 0 or 1
 * integers, strings or doubles. Null maps to 0 or to null.
 */
package fr.valnodor.aoc2.utils

class FbaUtils {

    companion object {

        @JvmStatic
        fun fbaBooleanTo0or1(bool: Boolean?): Int {
            // A null Boolean counts as false, so null and false both give 0.
            return if (bool != null && bool) 1 else 0
        }

        @JvmStatic
        fun fbaCollectionFilledTo0or1(list: List<*>?): Int {
            return if (CollectionUtils.isEmpty(list)) 0 else 1
        }

        @JvmStatic
        fun fbaFloatToStr(fl: Float?): String? {
            return if (fl != null) fl.toString() else null
        }

        @JvmStatic
        fun fbaDoubleToStr(db: Double?): String? {
            return if (db != null) db.toString() else null
        }

        @JvmStatic
        fun fbaIntToDouble(integer: Int?): Double? {
            return if (integer != null) integer.toDouble() else null
        }

        @JvmStatic
        fun fbaStrTo0or1(str: String?): Int {
            // Only null is tested, so an empty string still gives 1.
            return if (str != null) 1 else 0
        }

    }

}
