package fr.valnodor.aoc2.data.order.local

import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument

/** The credit memo payment instrument of a placed order, as the order update sends it. */
class OrderCreditMemo(instrument: OrderPaymentInstrument) : OrderPaymentInstrument(instrument)
