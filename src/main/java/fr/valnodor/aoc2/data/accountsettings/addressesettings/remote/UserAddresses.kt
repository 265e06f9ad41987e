/*
 * A page of customer addresses as parsed from JSON; count, total and the list may each be null,
 * and the contact address is picked from the list.
 */
package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import com.google.gson.annotations.SerializedName

data class UserAddresses(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<RNUserAddress>?,
    @SerializedName("total") val total: Int?
) {
    /** The preferred address, else the first one; null when there is none. */
    fun getContactAddress(): RNUserAddress? = data?.firstOrNull { it.isPreferred } ?: data?.firstOrNull()
}
