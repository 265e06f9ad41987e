package fr.valnodor.aoc2.data.wishlist.remote

import com.google.gson.annotations.SerializedName

/** A page of the customer's wish list items. */
data class WishListPaginationResponse(
    @SerializedName("data") val data: List<Data?>?,
    @SerializedName("total") val total: Int?
) {
    data class Data(
        @SerializedName("id") val id: String?,
        @SerializedName("product") val product: Product?
    ) {
        data class Product(
            @SerializedName("id") val id: String?
        )
    }
}
