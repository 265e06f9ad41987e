package fr.valnodor.aoc2.data.checkout.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.PaymentCard

/** The customer payment instrument created for a saved card. */
data class AddCreditCardToCustomerResponse(
    @SerializedName("payment_instrument_id") val paymentInstrumentId: String?,
    @SerializedName("payment_method_id") val paymentMethodId: String?,
    @SerializedName("payment_card") val paymentCard: PaymentCard?
)
