package fr.valnodor.aoc2.data.checkout.paymentmethods

import fr.valnodor.aoc2.data.basket.remote.SfccBasket

/** Result of adding a card: the basket with its new instrument and, for a saved card, the customer's instrument. */
data class RNUserCreditCardsData(
    val remoteBasket: SfccBasket?,
    val customerPaymentInstrument: Any?
)
