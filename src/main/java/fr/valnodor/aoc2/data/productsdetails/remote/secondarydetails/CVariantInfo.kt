package fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails

import com.google.gson.annotations.SerializedName

/** A variant of a product as its shade selector shows it. */
data class CVariantInfo(
    @SerializedName("productId") val productId: String?,
    @SerializedName("swatchImage") val swatchImage: String?,
    @SerializedName("salesPrice") val cSalesPrice: Double?
)
