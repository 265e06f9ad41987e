/*
 * A sorting option of a search answer; selected marks the applied one.
 */
package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.SerializedName

data class SortingOption(
    @SerializedName("id") val id: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("c_selected") val selected: Boolean
)
