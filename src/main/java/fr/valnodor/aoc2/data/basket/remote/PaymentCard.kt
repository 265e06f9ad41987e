/*
 * Gson binds the card keys to these mutable properties, which are all nullable and default to
 * null. The secondary constructor fills only card_type from the SDK response, leaving the number,
 * security code and expiry null.
 */
package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName
import com.torrarel.paymentsdk.models.SDKResponse

data class PaymentCard(
    @SerializedName("card_type") var card_type: String? = null,
    @SerializedName("number") var number: String? = null,
    @SerializedName("security_code") var securityCode: String? = null,
    @SerializedName("expiration_month") var expiration_month: Int? = null,
    @SerializedName("expiration_year") var expiration_year: Int? = null
) {
    /** The card taken by the TorraRel payment page; the SDK gives its payment method as the card type. */
    constructor(response: SDKResponse) : this(card_type = response.payment_method_name)
}
