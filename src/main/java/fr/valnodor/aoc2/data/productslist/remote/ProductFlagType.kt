package fr.valnodor.aoc2.data.productslist.remote

// SKELETON
enum class ProductFlagType { DYNAMIC, MARKETING, PROMOTION }
