/*
 * City suggestions under c_cities; the list, each entry and a city's name or county may each be
 * null.
 */
package fr.valnodor.aoc2.data.accountsettings.romaniacities

import com.google.gson.annotations.SerializedName

data class RomaniaCitiesResponse(
    @SerializedName("c_cities") val cities: List<CCity?>?
) {
    data class CCity(
        @SerializedName("name") val name: String?,
        @SerializedName("county") val county: String?
    )
}
