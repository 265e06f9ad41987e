/*
 * Every read of now creates a new Date for the current instant.
 */
package fr.valnodor.aoc2.utils

import java.util.Date

object NowUtils {
    @JvmStatic
    val now: Date get() = Date()
}
