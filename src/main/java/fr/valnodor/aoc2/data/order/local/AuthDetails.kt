package fr.valnodor.aoc2.data.order.local

import com.google.gson.annotations.SerializedName

/** Result of the Torrarel 3-D Secure step sent back to the order: "accept" or "decline". */
data class AuthDetails(
    @SerializedName("orderToken") val orderToken: String?,
    @SerializedName("type") val type: String
)
