package fr.valnodor.aoc2.data.productslist.remote

// SKELETON
enum class VariationTemplate { COLOR }
