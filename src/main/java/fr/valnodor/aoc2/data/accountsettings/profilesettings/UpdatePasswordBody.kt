/*
 * Current password and new password, sent together in one change request body.
 */
package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

data class UpdatePasswordBody(
    @SerializedName("current_password") var currentPassword: String?,
    @SerializedName("password") var password: String?
)
