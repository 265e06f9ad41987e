/*
 * Gson model of a districts answer: the list under c_districts, null when the answer has no such
 * key.
 */
package fr.valnodor.aoc2.data.accountsettings.turkeycities

import com.google.gson.annotations.SerializedName

data class TurkeyCitiesResponse(
    @SerializedName("c_districts") val districts: List<String>?
)
