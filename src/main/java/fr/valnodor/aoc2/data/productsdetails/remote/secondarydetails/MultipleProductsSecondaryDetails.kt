package fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails

import com.google.gson.annotations.SerializedName

/** Secondary details of several products fetched by id in one call. */
data class MultipleProductsSecondaryDetails(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<PdpProductSecondaryDetails>?
)
