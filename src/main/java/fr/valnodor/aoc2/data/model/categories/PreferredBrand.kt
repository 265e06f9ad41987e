/*
 * A preferred brand as a Gson pair of nullable code and label.
 */
package fr.valnodor.aoc2.data.model.categories

import com.google.gson.annotations.SerializedName

data class PreferredBrand(
    @SerializedName("code") val code: String?,
    @SerializedName("label") val label: String?
)
