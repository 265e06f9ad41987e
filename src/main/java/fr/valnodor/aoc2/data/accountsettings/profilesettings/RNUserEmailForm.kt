package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

/**
 * Information about user's email update request
 */
data class RNUserEmailForm(@SerializedName("email") var email: String?,
                           @SerializedName("password") var password: String?
)
