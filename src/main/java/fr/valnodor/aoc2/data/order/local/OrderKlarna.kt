package fr.valnodor.aoc2.data.order.local

/** The Klarna payment instrument of a placed order. */
data class OrderKlarna(
    val paymentInstrumentId: String?
)
