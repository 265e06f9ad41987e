package fr.valnodor.aoc2.data.profile

import com.google.gson.annotations.SerializedName

/**
 * A screen to open once the current flow (for example a login) is done. The empty one (the profile's coordinator
 * starts with it) names no registered screen: the profile pushes its name after a login, which opens nothing.
 */
data class NextScreenData(
    @SerializedName("name") val name: String? = "",
    @SerializedName("params") val params: String? = null
)
