package fr.valnodor.aoc2.data.productslist.local

import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue

/** A search refinement (brand, category, price, rating...) and its values. */
data class LocalRefinement(
    val attributeId: String?,
    val label: String?,
    val values: List<LocalRefinementValue>?
)
