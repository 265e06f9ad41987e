/*
 * Five fixed origins, each paired with a short lower-camel-case string key.
 */
package fr.valnodor.aoc2.ui.store.main

/** The screen a store details or address form screen is opened from; value travels in its parameters. */
enum class FromScreen(val value: String) {
    FROM_SHOP("shop"),
    FROM_RN_PROFILE("profile"),
    FROM_DEEP_LINK("deeplink"),
    FROM_SHIPPING("shipping"),
    FROM_MY_OFFERS("myOffers")
}
