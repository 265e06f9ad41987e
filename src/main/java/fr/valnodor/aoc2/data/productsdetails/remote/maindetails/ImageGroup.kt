package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productslist.remote.Image

/** Images of one view type ("hi-res", "large", ...). */
data class ImageGroup(
    @SerializedName("view_type") val viewType: String?,
    @SerializedName("images") val images: List<Image?>?
)
