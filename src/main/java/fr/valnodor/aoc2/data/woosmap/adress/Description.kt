/*
 * Gson model of one matched span, holding a nullable length and offset.
 */
package fr.valnodor.aoc2.data.woosmap.adress

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("length")
    var length: Int?,
    @SerializedName("offset")
    var offset: Int?
)
