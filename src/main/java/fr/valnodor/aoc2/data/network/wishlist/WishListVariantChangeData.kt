package fr.valnodor.aoc2.data.network.wishlist

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate

/** A wish list change as the screens see it: what was done, the count after it, whether it worked, and on which item. */
data class WishListVariantChangeData(
    val operation: WishListOperation,
    val wishListCount: Int,
    val isSuccessful: Boolean,
    val wishListItemToUpdate: WishListItemToUpdate?
)
