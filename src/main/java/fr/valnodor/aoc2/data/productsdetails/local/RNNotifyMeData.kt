package fr.valnodor.aoc2.data.productsdetails.local

import com.google.gson.annotations.SerializedName

/** Body of a back-in-stock alert request. */
data class RNNotifyMeData(
    @SerializedName("email") val email: String?,
    @SerializedName("productId") val productId: String?,
    @SerializedName("country") val country: String?
)
