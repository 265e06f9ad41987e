package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

/**
 * 3-D Secure payer authentication result recorded on a basket or an order.
 */
data class PaRes(
    @SerializedName("reasonCode") var reasonCode: Int?,
    @SerializedName("PAReq") var PAReq: String?,
    @SerializedName("authenticationTransactionID") var authenticationTransactionID: String?,
    @SerializedName("specificationVersion") var specificationVersion: String?,
    // the bank's 3-D Secure 1 page, which Dsp1PaymentWebViewData reads
    @SerializedName("AcsURL") var AcsURL: String? = null
)
