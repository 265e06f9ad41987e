package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("geometry") val geometry: Geometry?
)
