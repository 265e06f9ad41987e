/*
 * One Centiro day number with its non-null list of opening ranges.
 */
package fr.valnodor.aoc2.data.collectionpoint.remote.centiro

import com.google.gson.annotations.SerializedName

data class OpeningTime(
    @SerializedName("day") val day: Int,
    @SerializedName("openHours") val openHours: List<OpenHour>
)
