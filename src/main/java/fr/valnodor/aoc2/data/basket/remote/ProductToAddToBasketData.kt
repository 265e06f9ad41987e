package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails

/** A product line to send to the basket: variant id, quantity and optional engraving. */
data class ProductToAddToBasketData(
    @SerializedName("product_id") var productId: String?,
    @SerializedName("quantity") var quantity: Int,
    @SerializedName("c_engraveDetails") var engravingDetails: EngravingDetails?
)
