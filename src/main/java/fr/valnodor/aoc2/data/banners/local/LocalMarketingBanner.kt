package fr.valnodor.aoc2.data.banners.local

/** A marketing banner placed in a product list or on a product page; columnsNbr is its width in tiles. */
data class LocalMarketingBanner(
    val imageUrl: String?,
    val bannerLink: String?,
    val columnsNbr: Int
)
