/*
 * Builds an ascending list of integers from min, moving by step, and makes max the last element.
 */
package fr.valnodor.aoc2.utils

object NumberUtils {

    @JvmStatic
    fun numberList(min: Int, max: Int, step: Int): List<Int> {
        val list = ArrayList<Int>()
        // A max of zero or less gives an empty list.
        if (max > 0) {
            var start = min
            while (start <= max) {
                list.add(start)
                start += step
            }
            // Example: min 0, max 10, step 3 gives 0, 3, 6, 9, and then 10 is appended.
            if (list[list.size - 1] != max) {
                list.add(max)
            }
        }
        return list
    }
}
