/*
 * Picks how a list's top banner is sized: brand lists get LOGO, category lists get IMAGE.
 */
package fr.valnodor.aoc2.ui.productslist

/** LOGO: a brand's logo, padded to the logo height; IMAGE: a category banner at its own height. */
enum class BannerType {
    LOGO,
    IMAGE
}
