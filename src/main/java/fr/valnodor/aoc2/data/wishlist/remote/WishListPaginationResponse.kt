package fr.valnodor.aoc2.data.wishlist.remote

// SKELETON
class WishListPaginationResponse
