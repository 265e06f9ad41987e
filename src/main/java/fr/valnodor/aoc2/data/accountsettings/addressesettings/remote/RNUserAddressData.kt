package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import com.google.gson.annotations.SerializedName

/**
 * What the loyalty GDPR screen receives: the scope it was opened from and the contact address as
 * JSON text.
 */
data class RNUserAddressData(
    @SerializedName("scope") var scope: String? = null,
    @SerializedName("address") var address: String? = null
)
