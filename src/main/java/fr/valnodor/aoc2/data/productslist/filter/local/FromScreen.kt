package fr.valnodor.aoc2.data.productslist.filter.local

/** The screen the filters were opened from. */
enum class FromScreen { FROM_BRAND }
