/*
 * The private constructor keeps the data in one of two shapes, each built by a public constructor,
 * and the fields of the other shape stay null.
 */
package fr.valnodor.aoc2.data.productsdetails.local

/**
 * The variant section of the product page: either the current variant's name, the number of
 * variants and its price per unit, or the variant id and the variants list to choose from.
 */
class ProductVariantSectionData private constructor(
    val variantId: String?,
    val variantName: String?,
    val variantsCount: Int,
    val variantPricePerUnit: String?,
    val variantsDetails: List<VariantsDetails>?
) {
    constructor(variantName: String?, variantsCount: Int, variantPricePerUnit: String?) :
            this(null, variantName, variantsCount, variantPricePerUnit, null)

    /**
     * The count comes from the list, and is 0 when it is null.
     */
    constructor(variantId: String?, variantsDetails: List<VariantsDetails>?) :
            this(variantId, null, variantsDetails?.size ?: 0, null, variantsDetails)
}
