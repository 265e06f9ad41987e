/*
 * Runs block on the arguments only when none of them is null, and otherwise returns null.
 */
package fr.valnodor.aoc2.utils

fun <T, R> letIfAllNotNull(vararg arguments: T?, block: (List<T>) -> R?): R? {
    return if (arguments.all { it != null }) {
        block(arguments.filterNotNull())
    } else {
        null
    }
}
