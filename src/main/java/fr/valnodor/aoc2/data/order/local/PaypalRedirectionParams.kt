/*
 * Gson model holding the PayPal redirection URL; null when the answer omits it.
 */
package fr.valnodor.aoc2.data.order.local

import com.google.gson.annotations.SerializedName

data class PaypalRedirectionParams(
    @SerializedName("paypalRedirectionUrl") val paypalRedirectionUrl: String?
)
