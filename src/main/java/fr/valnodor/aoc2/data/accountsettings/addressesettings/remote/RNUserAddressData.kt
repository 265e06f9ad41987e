package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import com.google.gson.annotations.SerializedName

/**
 * What the loyalty GDPR screen and the address form receive: the scope they were opened from and the
 * address as JSON text.
 */
data class RNUserAddressData(
    @SerializedName("scope") var scope: String? = null,
    @SerializedName("address") var address: String? = null
)
