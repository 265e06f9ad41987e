package fr.valnodor.aoc2.ui.checkout.main

/** What RNMainCheckoutActivityViewModelImpl does with the applicable TorraRel pay method: start the payment. */
typealias TorrarelPaymentCallback = TorrarelStartPaymentAction
