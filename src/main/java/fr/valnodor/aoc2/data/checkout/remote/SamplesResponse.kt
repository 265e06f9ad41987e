package fr.valnodor.aoc2.data.checkout.remote

import com.google.gson.annotations.SerializedName

/** The samples offered with the basket; handed to React Native as they came. */
data class SamplesResponse(
    @SerializedName("samples") val samples: List<Any>?
)
