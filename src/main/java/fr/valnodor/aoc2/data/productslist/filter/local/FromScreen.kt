package fr.valnodor.aoc2.data.productslist.filter.local

/** The screen a flow was opened from, passed on to React Native as value. */
enum class FromScreen(val value: String) {
    FROM_BRAND("brand"),
    FROM_DEEP_LINK("deepLink"),
    FROM_MY_OFFERS("myOffers"),
    FROM_RN_PROFILE("profile"),
    FROM_SHIPPING("shipping"),
    FROM_SHOP("shop")
}
