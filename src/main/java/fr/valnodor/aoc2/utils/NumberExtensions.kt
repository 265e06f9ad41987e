/*
 * True when a double has no fractional part: 3.0 is whole, 3.5 is not.
 */
package fr.valnodor.aoc2.utils

fun isWhole(value: Double): Boolean = value % 1.0 == 0.0
