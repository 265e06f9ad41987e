/*
 * New email and password, sent together in one update request body.
 */
package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

data class UpdateEmailBody(
    @SerializedName("email") var email: String?,
    @SerializedName("password") var password: String?
)
