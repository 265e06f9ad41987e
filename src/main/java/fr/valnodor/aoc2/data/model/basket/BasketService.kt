package fr.valnodor.aoc2.data.model.basket

import com.google.gson.annotations.SerializedName

/** A reassurance block of the basket (delivery, returns, payment): image and HTML text. */
data class BasketService(
    @SerializedName("serviceImage") val serviceImage: String?,
    @SerializedName("serviceContent") val serviceContent: String?
)
