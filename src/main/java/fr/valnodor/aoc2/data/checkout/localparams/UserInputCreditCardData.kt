/*
 * Gson reads the card form's JSON into this class. The nested Data holds the payment method id,
 * the PaymentCard and the billing OrderAddress, and any of them may be null.
 */
package fr.valnodor.aoc2.data.checkout.localparams

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.OrderAddress
import fr.valnodor.aoc2.data.basket.remote.PaymentCard

/** The card form React Native sends: the card, its billing address and whether to save it. */
data class UserInputCreditCardData(
    @SerializedName("isPermanentCard") val permanentCard: Boolean?,
    @SerializedName("data") val data: Data?
) {
    /**
     * A missing isPermanentCard counts as false.
     */
    fun isPermanentCard(): Boolean = permanentCard == true

    data class Data(
        @SerializedName("paymentMethodId") val paymentMethodId: String?,
        @SerializedName("paymentCard") val paymentCard: PaymentCard?,
        @SerializedName("orderAddress") val orderAddress: OrderAddress?
    )
}
