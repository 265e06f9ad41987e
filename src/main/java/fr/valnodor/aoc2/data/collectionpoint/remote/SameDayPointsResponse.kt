package fr.valnodor.aoc2.data.collectionpoint.remote

import com.google.gson.annotations.SerializedName

/** Same-day lockers found around a place. */
data class SameDayPointsResponse(
    @SerializedName("lockers") val lockers: List<RelayPointsResponse.Pickup>?
)
