package fr.valnodor.aoc2.data.productslist.filter.local

// SKELETON
enum class FromScreen { FROM_BRAND }
