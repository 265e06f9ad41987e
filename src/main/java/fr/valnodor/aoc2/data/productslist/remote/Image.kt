/*
 * Gson model of one image of a search hit, with two links.
 */
package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("dis_base_link") val disBaseLink: String?,
    @SerializedName("link") val link: String?
)
