package fr.valnodor.aoc2.ui.clickandcollect

/** Where a store view is shown: a row of the list or the info window of the map. */
enum class StoreViewType { LIST, MAP }
