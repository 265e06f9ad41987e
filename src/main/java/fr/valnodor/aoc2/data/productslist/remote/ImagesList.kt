package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.SerializedName

/** The images of a search hit for one view type. */
data class ImagesList(
    @SerializedName("view_type") val viewType: String?,
    @SerializedName("images") val images: List<Image>?
)
