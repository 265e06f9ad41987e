package fr.valnodor.aoc2.ui.myoffers.main

/** What the connection/loyalty button of the offers screen leads to (kept in its tag). */
enum class OfferConnectionState {
    LOGIN, LOYALTY
}
