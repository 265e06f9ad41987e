package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

class PaymentUtils {
    companion object {

        enum class PaymentMethod(val value: String) {
            CREDIT_CARD("CREDIT_CARD"),
            GARANTI_PAY("GARANTI_PAY")
        }

        /** Payer-authentication reason codes: 100 passed without a challenge, 475 needs the cardholder to authenticate. */
        enum class PaResSuccessType(val successCode: Int) {
            SUCCESS_WITHOUT_AUTH(100),
            SUCCESS_WITH_AUTH(475)
        }

        enum class DspAuthType { DSP1, DSP2 }

        @JvmStatic
        fun isPaResReasonCodeValid(reasonCode: Int?): Boolean =
            PaResSuccessType.values().any { it.successCode == reasonCode }

        /** 3-D Secure 1.x versions go through DSP1, every other version through DSP2. */
        @JvmStatic
        fun getDspAuthTypeByPaResVersion(specificationVersion: String?): DspAuthType =
            if (specificationVersion?.startsWith("1") == true) DspAuthType.DSP1 else DspAuthType.DSP2

        private const val GIFT_CARD = "GIFT_CERTIFICATE"
        private const val CREDIT_MEMO = "CREDIT_MEMO"

        private fun byMethod(instruments: List<OrderPaymentInstrument>?, methodId: String): OrderPaymentInstrument? =
            instruments?.lastOrNull { it.paymentMethodId == methodId }

        /** The card the customer chose last; earlier card instruments are left over from other attempts. */
        @JvmStatic
        fun getCreditCardFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?): OrderPaymentInstrument? =
            byMethod(instruments, PaymentMethod.CREDIT_CARD.value)

        /** Every card instrument but the one getCreditCardFromPaymentInstruments gives. */
        @JvmStatic
        fun getIrrelevantCreditCardsIds(instruments: List<OrderPaymentInstrument>?): List<String> {
            val current = getCreditCardFromPaymentInstruments(instruments)
            return instruments.orEmpty().filter { it.paymentMethodId == PaymentMethod.CREDIT_CARD.value && it !== current }
                .mapNotNull { it.paymentInstrumentId }
        }

        @JvmStatic
        fun getAllPaymentInstrumentsIds(instruments: List<OrderPaymentInstrument>?): List<String> =
            instruments.orEmpty().mapNotNull { it.paymentInstrumentId }

        /** The instrument that pays the rest of the order: any but gift cards and credit memos, which only add to it. */
        @JvmStatic
        fun getPrimaryPaymentMethodFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?): OrderPaymentInstrument? =
            instruments?.firstOrNull { it.paymentMethodId != GIFT_CARD && it.paymentMethodId != CREDIT_MEMO }

        @JvmStatic
        fun getSelectedPaymentsMethods(instruments: List<OrderPaymentInstrument>?): String =
            instruments.orEmpty().mapNotNull { it.paymentMethodId }.joinToString(" ")

        @JvmStatic
        fun getPaypalFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "PayPal")

        @JvmStatic
        fun getKlarnaFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "KLARNA-SSL")

        @JvmStatic
        fun getFitFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "FIT")

        @JvmStatic
        fun getSofortFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "Sofort")

        @JvmStatic
        fun getMultibancoFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "Multibanco")

        @JvmStatic
        fun getCashOnDeliveryFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "CashOnDelivery")

        @JvmStatic
        fun getCreditMemoFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, CREDIT_MEMO)

        @JvmStatic
        fun getGiftCardFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, GIFT_CARD)
    }
}
