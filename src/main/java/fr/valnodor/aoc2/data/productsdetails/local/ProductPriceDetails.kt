package fr.valnodor.aoc2.data.productsdetails.local

/** Prices of a product set item, formatted and as values. */
data class ProductPriceDetails(
    val formattedPrice: String?,
    val formattedSalesPrice: String?,
    val priceValue: Double?,
    val salesPriceValue: Double?
)
