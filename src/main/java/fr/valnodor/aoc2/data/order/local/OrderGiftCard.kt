package fr.valnodor.aoc2.data.order.local

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

/** The gift card payment instrument of a placed order, as the order update sends it. */
class OrderGiftCard(instrument: OrderPaymentInstrument) : OrderPaymentInstrument(instrument)
