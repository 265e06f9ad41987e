package fr.valnodor.aoc2.data.order.local

import com.google.gson.annotations.SerializedName

/** Body confirming a Klarna payment instrument. */
data class KlarnaRedirectionParams(
    @SerializedName("c_klarnaClientToken") val clientToken: String?,
    @SerializedName("c_klarnaRequestId") val requestId: String?,
    @SerializedName("c_billingEmail") val billingEmail: String?
)
