/*
 * Wraps one address id under the JSON key addressId.
 */
package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import com.google.gson.annotations.SerializedName

data class RNUserAddressId(
    @SerializedName("addressId") val addressId: String
)
