/*
 * Request body for the cookie call, carrying a single type field.
 */
package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

data class CookieBody(
    @SerializedName("type") var type: String
)
