package fr.valnodor.aoc2.data.checkout.dsp1payment

import com.google.gson.annotations.SerializedName

/**
 * Data class containing the data for the DSP1 WebView instances (AcsURL and PaReq).
 * @param url is the AcsURL
 * @param paReq is the PaReq
 */
class Dsp1PaymentWebViewData (
    @SerializedName("AcsURL")
    var url: String,
    @SerializedName("PAReq")
    var paReq: String
)
