/*
 * Picks payment instruments out of an order's list by payment method id, through static helpers
 * that the @JvmStatic companion exposes to Java. Single-method lookups take the last matching
 * instrument and wrap it in an order model. The primary lookup instead takes the first instrument
 * that is neither a gift card nor a credit memo, and null lists give null or an empty result. It
 * also reads payer-authentication results: whether a reason code is a success, and which DSP flow
 * a 3-D Secure version uses, where "1.0.2" gives DSP1 and "2.1.0" or null gives DSP2.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.basket.BasketViewModel
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument
import fr.valnodor.aoc2.data.order.local.OrderCashOnDelivery
import fr.valnodor.aoc2.data.order.local.OrderCreditMemo
import fr.valnodor.aoc2.data.order.local.OrderFit
import fr.valnodor.aoc2.data.order.local.OrderGiftCard
import fr.valnodor.aoc2.data.order.local.OrderKlarna
import fr.valnodor.aoc2.data.order.local.OrderMultibanco
import fr.valnodor.aoc2.data.order.local.OrderPaypal
import fr.valnodor.aoc2.data.order.local.OrderSofort
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class PaymentUtils {
    companion object {

        /**
         * Method ids as they appear in an instrument's paymentMethodId.
         */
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

        /**
         * True only for 100 or 475; a null code matches neither.
         */
        @JvmStatic
        fun isPaResReasonCodeValid(reasonCode: Int?): Boolean =
            PaResSuccessType.values().any { it.successCode == reasonCode }

        /** 3-D Secure 1.x versions go through DSP1, every other version through DSP2. */
        @JvmStatic
        fun getDspAuthTypeByPaResVersion(specificationVersion: String?): DspAuthType =
            if (specificationVersion?.startsWith("1") == true) DspAuthType.DSP1 else DspAuthType.DSP2

        /**
         * Method ids of the instruments that only add to the primary payment, so the primary
         * lookup skips them.
         */
        private const val GIFT_CARD = "GIFT_CERTIFICATE"
        private const val CREDIT_MEMO = "CREDIT_MEMO"

        /**
         * When two instruments share a method, the later one in the list wins; a null list or no
         * match gives null.
         */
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
            // The filter compares by identity, so only the exact instrument returned as current is
            // left out, even if another card equals it. Cards without an id are dropped, so cards
            // A, B and C in that order give the ids of A and B.
            return instruments.orEmpty().filter { it.paymentMethodId == PaymentMethod.CREDIT_CARD.value && it !== current }
                .mapNotNull { it.paymentInstrumentId }
        }

        /**
         * The bank prefix of the basket's card. Only a card kept on the device (a temporary card)
         * has its number; a saved card is masked, and then there is none.
         */
        @JvmStatic
        fun getOrderCreditCardFirstSixDigits(basketViewModel: BasketViewModel, aoc2SharedPreferences: Aoc2SharedPreferences): String? {
            val card = getCreditCardFromPaymentInstruments(basketViewModel.orderPaymentInstruments) ?: return null
            // Only a card stored among the temporary cards has a number. Non-digits such as spaces
            // are stripped first, then fewer than 6 digits gives null, so "1234 5678 9012" gives
            // "123456".
            val number = aoc2SharedPreferences.getTemporaryCreditCardById(card.paymentInstrumentId)?.paymentCard?.number
                ?.filter { it.isDigit() }
            return number?.takeIf { it.length >= 6 }?.substring(0, 6)
        }

        /**
         * Every instrument's id in list order, skipping those without one; a null list gives an
         * empty list.
         */
        @JvmStatic
        fun getAllPaymentInstrumentsIds(instruments: List<OrderPaymentInstrument>?): List<String> =
            instruments.orEmpty().mapNotNull { it.paymentInstrumentId }

        /** The instrument that pays the rest of the order: any but gift cards and credit memos, which only add to it. */
        @JvmStatic
        fun getPrimaryPaymentMethodFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?): OrderPaymentInstrument? =
            instruments?.firstOrNull { it.paymentMethodId != GIFT_CARD && it.paymentMethodId != CREDIT_MEMO }

        /**
         * Every method id in list order, joined by single spaces, for example "GIFT_CERTIFICATE
         * CREDIT_CARD"; a null list gives an empty string.
         */
        @JvmStatic
        fun getSelectedPaymentsMethods(instruments: List<OrderPaymentInstrument>?): String =
            instruments.orEmpty().mapNotNull { it.paymentMethodId }.joinToString(" ")

        /**
         * Each wrapper lookup below takes the last instrument whose method id equals the given
         * string exactly, case included, and wraps it; otherwise it gives null.
         */
        @JvmStatic
        fun getPaypalFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "PayPal")?.let { OrderPaypal(it) }

        @JvmStatic
        fun getKlarnaFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "KLARNA-SSL")?.let { OrderKlarna(it) }

        @JvmStatic
        fun getFitFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "FIT")?.let { OrderFit(it) }

        @JvmStatic
        fun getSofortFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "Sofort")?.let { OrderSofort(it) }

        @JvmStatic
        fun getMultibancoFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "Multibanco")?.let { OrderMultibanco(it) }

        @JvmStatic
        fun getCashOnDeliveryFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, "CashOnDelivery")?.let { OrderCashOnDelivery(it) }

        @JvmStatic
        fun getCreditMemoFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, CREDIT_MEMO)?.let { OrderCreditMemo(it) }

        @JvmStatic
        fun getGiftCardFromPaymentInstruments(instruments: List<OrderPaymentInstrument>?) = byMethod(instruments, GIFT_CARD)?.let { OrderGiftCard(it) }
    }
}
