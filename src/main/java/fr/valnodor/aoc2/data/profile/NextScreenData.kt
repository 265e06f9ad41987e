package fr.valnodor.aoc2.data.profile

import com.google.gson.annotations.SerializedName

/** A screen to open once the current flow (for example a login) is done. */
data class NextScreenData(
    @SerializedName("name") val name: String?,
    @SerializedName("params") val params: String?
)
