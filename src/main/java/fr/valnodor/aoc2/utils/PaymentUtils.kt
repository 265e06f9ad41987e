package fr.valnodor.aoc2.utils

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
    }
}
