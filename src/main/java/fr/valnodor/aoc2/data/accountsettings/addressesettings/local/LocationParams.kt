/*
 * Location names together with whether they are areas or cities; Gson writes the enum by its
 * constant name, for example AREA.
 */
package fr.valnodor.aoc2.data.accountsettings.addressesettings.local

import com.google.gson.annotations.SerializedName

data class LocationParams(
    @SerializedName("locations") var locations: List<String>,
    @SerializedName("locationType") var locationType: LocationType
) {
    enum class LocationType { AREA, CITY }
}
