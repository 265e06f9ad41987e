package fr.valnodor.aoc2.data.order.local

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

/** The Klarna payment instrument of a placed order, as the order update sends it. */
class OrderKlarna(instrument: OrderPaymentInstrument) : OrderPaymentInstrument(instrument)
