/*
 * The two wish list changes a toggle can make: add or remove.
 */
package fr.valnodor.aoc2.data.network.wishlist

enum class WishListOperation { ADD, REMOVE }
