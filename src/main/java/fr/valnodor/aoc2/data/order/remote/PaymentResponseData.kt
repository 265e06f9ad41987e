package fr.valnodor.aoc2.data.order.remote

import com.google.gson.annotations.SerializedName

/**
 * The payment page answer that a TorraRel order carries for the payment SDK; the app points its
 * return at its own redirection base URL before handing it over.
 */
data class PaymentResponseData(
    @SerializedName("targetUrl") var targetUrl: String?
)
