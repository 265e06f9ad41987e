package fr.valnodor.aoc2.data.stores.remote

import fr.valnodor.aoc2.utils.StringData

/** One day of a store's week: its name and its opening hours. */
data class StoreOpeningHoursDays(
    val dayName: StringData,
    val dayOpeningHours: StringData
)
