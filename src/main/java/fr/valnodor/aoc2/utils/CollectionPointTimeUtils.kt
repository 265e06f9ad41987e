/*
 * Cuts the seconds from each h:mm:ss or hh:mm:ss time in a text and leaves the rest untouched.
 */
package fr.valnodor.aoc2.utils

private val timeWithSeconds = Regex("\\b(\\d{1,2}):(\\d{2}):\\d{2}\\b")

/** Shows the opening times of a collection point without seconds: "09:00:00 - 14:00:00" gives "09:00 - 14:00". */
internal fun formatTime(openingAndClosing: String): String = openingAndClosing.replace(timeWithSeconds, "$1:$2")
