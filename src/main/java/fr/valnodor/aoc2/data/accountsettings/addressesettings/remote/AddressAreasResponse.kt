/*
 * Area names from the address service; the list is null when the key is absent.
 */
package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import com.google.gson.annotations.SerializedName

data class AddressAreasResponse(
    @SerializedName("areas") val areas: List<String>?
)
