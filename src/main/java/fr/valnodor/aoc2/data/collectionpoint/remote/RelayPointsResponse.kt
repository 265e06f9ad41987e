/*
 * Gson model of a relay point search. Its Pickup type is shared: same-day lockers arrive as
 * pickups, and LocalCollectionPoint keeps the per-day opening slots as they are.
 */
package fr.valnodor.aoc2.data.collectionpoint.remote

import com.google.gson.annotations.SerializedName

/** Relay points found around a place. */
data class RelayPointsResponse(
    @SerializedName("pickups") val pickups: List<Pickup>?
) {
    /**
     * Every field is nullable, so a pickup may lack coordinates, distance or opening days.
     */
    data class Pickup(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("address") val address: String?,
        @SerializedName("zipCode") val zipCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?,
        @SerializedName("distance") val distance: Double?,
        @SerializedName("openingDaysAndHours") val pickupDayAndHours: List<PickupDayAndHour?>?
    ) {
        /** Opening slots of one day; day is its number in the provider's week. */
        data class PickupDayAndHour(
            @SerializedName("day") val day: String?,
            @SerializedName("slots") val slots: List<Slot>?
        ) {
            /**
             * Start and end are kept as the strings received; nothing here parses them.
             */
            data class Slot(
                @SerializedName("end") val end: String?,
                @SerializedName("start") val start: String?
            )
        }
    }
}
