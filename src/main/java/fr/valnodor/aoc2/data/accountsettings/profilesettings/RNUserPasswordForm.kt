package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

/**
 * Information about user's password update request
 */
data class RNUserPasswordForm(@SerializedName("newPassword") var newPassword: String?,
                              @SerializedName("currentPassword") var currentPassword: String?
)
