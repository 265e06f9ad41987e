package fr.valnodor.aoc2.data.wishlist.db

// SKELETON
class WishListDao
