package fr.valnodor.aoc2.data.order.local

/** The order payment instrument to confirm, taken from the placed order. */
data class OrderFit(
    val paymentInstrumentId: String?,
    val paymentMethodId: String?
)
