/*
 * Gson maps the applicable payment methods answer into these types. The Flex key lookup reads the
 * instance passed to it, not the receiver, and gives null when that is null or has no methods.
 */
package fr.valnodor.aoc2.data.paymentmethods

import com.google.gson.annotations.SerializedName

/**
 * The payment methods that apply to a basket; handed to React Native as they came.
 */
data class RemotePaymentMethods(
    @SerializedName("applicable_payment_methods") val applicablePaymentMethods: List<PaymentMethod>?
) {
    /** The Cybersource Flex key the credit card method carries, if any. */
    fun getFlexKeyFromSFCC(remotePaymentMethods: RemotePaymentMethods?): String? =
        remotePaymentMethods?.applicablePaymentMethods
            ?.firstOrNull { it.id == CREDIT_CARD && it.cFlexKey != null }?.cFlexKey

    data class PaymentMethod(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("cards") val cards: List<Any>?,
        @SerializedName("c_flexKey") val cFlexKey: String?
    )

    companion object {
        /**
         * Matched exactly against each method's id. The first credit card method with a non-null
         * key wins, so a credit card entry without a key is skipped.
         */
        private const val CREDIT_CARD = "CREDIT_CARD"
    }
}
