package fr.valnodor.aoc2.data.productsdetails.local

import com.google.gson.annotations.SerializedName

/** One engraving of a product line: its kind, text and font. */
data class SingleEngrave(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("font") val font: String?
)
