/*
 * Holds the search answer: a store code and, for each date, a list of slots with start hour, end
 * hour and picking limit date.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote

/** The store that can ship the products, with its delivery days and their time slots. */
data class EligibleStoreResponse(val storeCode: String?, val timeSlots: List<TimeSlot>?) {
    data class TimeSlot(val date: String?, val slots: List<Slot>?)
    data class Slot(val pickingLimitDate: String?, val startHour: String?, val endHour: String?)
}
