/*
 * Declares a single callback carrying a position in the store list.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.list

/** Told the index of the store whose opening hours the user expanded. */
interface StoreOpenningHoursConsultationListener {
    fun onStoreOpenningHoursConsulted(index: Int)
}
