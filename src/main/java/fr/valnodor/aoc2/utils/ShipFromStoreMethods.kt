package fr.valnodor.aoc2.utils

/** Shipping method ids that are fulfilled from a store rather than from the warehouse. */
enum class ShipFromStoreMethods(val id: String) {
    STANDARD("ship-from-store-standard"),
    EXPRESS("ship-from-store-express")
}
