package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

/** A product offered by a bonus or gift-with-purchase promotion. */
data class Product(
    @SerializedName("product_id") val productId: String?,
    @SerializedName("product_name") val productName: String?
)
