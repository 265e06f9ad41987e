/*
 * One Centiro opening range as two nullable time strings, opening and closing.
 */
package fr.valnodor.aoc2.data.collectionpoint.remote.centiro

import com.google.gson.annotations.SerializedName

data class OpenHour(
    @SerializedName("openingTime") val openingTime: String?,
    @SerializedName("closingTime") val closingTime: String?
)
