package fr.valnodor.aoc2.ui.checkout.main

/** The collector RNMainCheckoutActivityViewModelImpl hands the basket flow after a TorraRel failure. */
typealias BasketRefreshFlowCollector = RefreshBasketAfterTorrarelFailureCollector
