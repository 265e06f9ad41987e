package fr.valnodor.aoc2.ui.custom.storepopin

/**
 * Where a collection point view is shown: a row of the list or the info window of the map.
 */
enum class CollectionPointViewType { LIST, MAP }
