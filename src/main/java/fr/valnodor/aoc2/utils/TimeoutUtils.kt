/*
 * Shared timeout constants, ordered from largest (40) to smallest (5).
 */
package fr.valnodor.aoc2.utils

object TimeoutUtils {

    const val LARGE_TIMEOUT = 40
    const val NORMAL_TIMEOUT = 30
    const val SHORT_TIMEOUT = 15
    const val VERY_SHORT_TIMEOUT = 5

}
