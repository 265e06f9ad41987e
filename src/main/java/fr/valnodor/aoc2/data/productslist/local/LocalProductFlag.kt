package fr.valnodor.aoc2.data.productslist.local

/** The flag a product tile shows: its text and colours. */
data class LocalProductFlag(
    val text: String?,
    val backgroundAoc: String?,
    val textColorAoc: String?,
    val priority: Int?
)
