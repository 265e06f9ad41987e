package fr.valnodor.aoc2.data.checkout.localparams

import com.google.gson.annotations.SerializedName

/** Gift options of a shipment: whether it is a gift, its message and the gift wrap product. */
data class GiftWrapParams(
    @SerializedName("gift") val gift: Boolean,
    @SerializedName("gift_message") val giftMessage: String?,
    @SerializedName("c_giftWrapProductId") val giftWrapProductId: String?
)
