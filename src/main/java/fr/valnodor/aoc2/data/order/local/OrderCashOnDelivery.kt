package fr.valnodor.aoc2.data.order.local

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

/** The cash on delivery payment instrument of a placed order, as the order update sends it. */
class OrderCashOnDelivery(instrument: OrderPaymentInstrument) : OrderPaymentInstrument(instrument)
