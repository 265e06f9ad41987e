package fr.valnodor.aoc2.data.order.local

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

/** The PayPal payment instrument of a placed order, as the order update sends it. */
class OrderPaypal(instrument: OrderPaymentInstrument) : OrderPaymentInstrument(instrument)
