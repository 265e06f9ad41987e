package fr.valnodor.aoc2.data.checkout.paymentmethods

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.PaymentCard

/** A card used once, kept encrypted on the device for the order placement. */
data class TemporaryCreditCardData(
    @SerializedName("amount") val amount: Double?,
    @SerializedName("paymentCard") val paymentCard: PaymentCard?,
    @SerializedName("paymentInstrumentId") val paymentInstrumentId: String?,
    @SerializedName("paymentMethodId") val paymentMethodId: String?,
    @SerializedName("type") val type: String?
)
