/*
 * Two singleton states, Show and Hide, for the wishlist connection display.
 */
package fr.valnodor.aoc2.ui.wishlist.main

sealed class WishlistConnectionState {
    object Show : WishlistConnectionState()
    object Hide : WishlistConnectionState()
}
