package fr.valnodor.aoc2.data.productsdetails.local

/**
 * The variant section of the product page: the current variant's name, the number of variants
 * and its price per unit.
 */
data class ProductVariantSectionData(
    val variantName: String?,
    val variantsCount: Int,
    val variantPricePerUnit: String?
)
