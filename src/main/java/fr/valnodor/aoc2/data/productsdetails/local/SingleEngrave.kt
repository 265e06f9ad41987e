package fr.valnodor.aoc2.data.productsdetails.local

import com.google.gson.annotations.SerializedName

/** One engraving of a product line: its kind, text and font. */
data class SingleEngrave(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("font") val font: String?,
    @SerializedName("line1") val line1: String? = null,
    @SerializedName("line2") val line2: String? = null,
    @SerializedName("line3") val line3: String? = null
)
