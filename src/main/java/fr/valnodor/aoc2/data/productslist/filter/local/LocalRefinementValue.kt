package fr.valnodor.aoc2.data.productslist.filter.local

/** One value of a search refinement, with its hit count and whether it is selected. */
data class LocalRefinementValue(
    val parentAttributeId: String?,
    val label: String?,
    val value: String?,
    val hitCount: Int?,
    var isSelected: Boolean = false
)
