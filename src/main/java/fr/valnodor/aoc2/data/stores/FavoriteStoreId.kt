package fr.valnodor.aoc2.data.stores

// SKELETON
class FavoriteStoreId
