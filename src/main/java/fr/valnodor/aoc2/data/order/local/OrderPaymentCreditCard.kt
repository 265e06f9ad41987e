/*
 * The private primary constructor lets callers build only two shapes. The one-time form sets no
 * customer_payment_instrument_id and no security code, and the saved form sets no
 * c_transientToken. Both always send a payment_card object with card_type, plus security_code for
 * saved cards. Mind the argument order: the one-time form takes cardType before paymentMethodId,
 * the saved form after it.
 */
package fr.valnodor.aoc2.data.order.local

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.PaRes

/**
 * Body confirming the card payment instrument of a placed order: a saved card with its security
 * code, or a one-time card with its transient token.
 */
class OrderPaymentCreditCard private constructor(
    @SerializedName("amount") val amount: Double?,
    @SerializedName("payment_method_id") val paymentMethodId: String?,
    @SerializedName("payment_card") val paymentCard: Card,
    @SerializedName("customer_payment_instrument_id") val customerPaymentInstrumentId: String?,
    @SerializedName("c_paRes") val paRes: PaRes?,
    @SerializedName("c_eci") val eci: Int?,
    @SerializedName("c_transientToken") val transientToken: String?
) {
    /** A one-time card kept on the device. */
    constructor(amount: Double?, cardType: String?, paymentMethodId: String?, paRes: PaRes?, eci: Int?, transientToken: String?) :
            this(amount, paymentMethodId, Card(cardType, null), null, paRes, eci, transientToken)

    /** A card saved on the customer account. */
    constructor(amount: Double?, paymentMethodId: String?, cardType: String?, securityCode: String?,
                customerPaymentInstrumentId: String?, paRes: PaRes?, eci: Int?) :
            this(amount, paymentMethodId, Card(cardType, securityCode), customerPaymentInstrumentId, paRes, eci, null)

    data class Card(
        @SerializedName("card_type") val cardType: String?,
        @SerializedName("security_code") val securityCode: String?
    )
}
