package fr.valnodor.aoc2.data.productsdetails.remote.multipleMainDetails

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails

/** Several products fetched by id in one call. */
data class MultipleProductsMainDetails(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<RemoteProductDetailsMainDetails>?
)
