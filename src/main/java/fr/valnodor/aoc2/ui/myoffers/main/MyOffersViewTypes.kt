/*
 * Gives each offers list row kind its integer view type, 0 to 4.
 */
package fr.valnodor.aoc2.ui.myoffers.main

enum class MyOffersViewTypes(val type: Int) {
    VIEW_TYPE_BEAUTY_BANNER(0),
    VIEW_TYPE_PREFERRED_BRAND(1),
    VIEW_TYPE_PROMO_OFFER(2),
    VIEW_TYPE_STANDARD_OFFER(3),
    VIEW_TYPE_CAPSULE(4)
}
