package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

/** TagCommander ids of one market. */
data class CountryTagCommanderIds(
    @SerializedName("siteId") var siteId: Int?,
    @SerializedName("containerId") var containerId: Int?,
    @SerializedName("privacyIdAndroid") var privacyIdAndroid: Int?
)
