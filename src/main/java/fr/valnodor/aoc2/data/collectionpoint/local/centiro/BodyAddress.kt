package fr.valnodor.aoc2.data.collectionpoint.local.centiro

import com.google.gson.annotations.SerializedName

/** Centiro search body: the point around which collection points are looked for. */
data class BodyAddress(
    @SerializedName("geoAddress") val geoAddress: GeoAddress?
)
