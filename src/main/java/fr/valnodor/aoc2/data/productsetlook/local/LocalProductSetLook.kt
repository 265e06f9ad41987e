/*
 * Builds a display-ready summary of one product set look item from either a remote set item or
 * local product main details, filling the same mutable properties from whichever source is given.
 * Each from method copies identifiers and names directly, then calls private set helpers that
 * accept both sources as optional arguments. When a remote item is passed, its value is returned
 * even if null; otherwise the local details' value is used. Price strings are formatted with the
 * currency symbol resolved from preferences at construction. The two price-display booleans read
 * the already-assigned price strings, so they must be computed after those strings are set.
 */
package fr.valnodor.aoc2.data.productsetlook.local

import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
import fr.valnodor.aoc2.data.productsetlook.remote.RemoteProductSetItem
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.CurrencyUtils
import fr.valnodor.aoc2.utils.ProductUtils

/**
 * Class used as a local data representation for remote ProductSetLook components
 */
class LocalProductSetLook(
    aoc2SharedPreferences: Aoc2SharedPreferences,
) {

    /**
     * Kept as a field so isSpecialBrand and isPremiumBrand read the brand lists from preferences
     * on each call, not once at construction.
     */
    private val sharedPreferences: Aoc2SharedPreferences = aoc2SharedPreferences

    /**
     * Holds the product id from either source. The variant id below falls back to this same id on
     * the remote path when no default variant id exists.
     */
    var variantLookParentId: String? = null
    var variantLookId: String? = null
    var variantLookVariantsCount: Int? = null
    // Display bundles
    var productSetLookName: String? = null
    var productSetLookBrand: String? = null
    var productSetLookActualPrice: String? = null
    /**
     * Unformatted counterpart of the actual price string: cPrice on the remote path and priceValue
     * on the local path.
     */
    var productSetLookActualPriceValue: Double? = null
    var productSetLookSalesPrice: String? = null
    var productSetLookSalesPriceValue: Double? = null
    var productSetLookFlag: LocalProductFlag? = null
    var productSetLookVariantName: String? = null
    var productSetLookImageUrl: String? = null
    var productSetLookPricePerUnit: String? = null

    /**
     * Both flags are false when the actual price string is null. An actual price alone sets only
     * this flag; an actual price plus a sales price sets only the next one.
     */
    var shouldShowOnlyStandardPrice: Boolean = false
    var shouldShowStandardAndSalesPrice: Boolean = false
    /**
     * On the remote path this is true unless the warehouse stock status equals the out-of-stock
     * status. On the local path it copies isVariantAvailable. Otherwise it stays false.
     */
    var isProductSetLookAvailable: Boolean = false

    /**
     * Assigned only by fromLocalProductMainDetails; the remote path leaves any earlier value in
     * place.
     */
    var localProductMainDetails: LocalProductMainDetails? = null

    //Special
    var priorPrice: Double? = null
    var formattedLowestPriorPrice: String? = null
    /**
     * Only the remote path assigns this, and it may store null there.
     */
    var isPriorPriceSetLook: Boolean? = false
    /**
     * Copied only from local details; the remote path leaves these false. isSpecialBrand and
     * isPremiumBrand compute the same idea from preferences instead.
     */
    var isSpecialSetLook = false
    var isPremiumSetLook = false

    /**
     * Written only by the remote path; getSalesPrice turns a null here into 0.0.
     */
    var cSalesPrice: Double? = null
    var cEngrave: Boolean? = null

    // Currency
    var currency = CurrencyUtils.getSymbolFromCurrencyCode(
        aoc2SharedPreferences.currency,
    )

    /**
     * A null argument changes nothing and returns the same instance with whatever values it
     * already held.
     */
    fun fromLocalProductMainDetails(
        localProductMainDetails: LocalProductMainDetails?,
    ): LocalProductSetLook {

        localProductMainDetails?.let { local ->

            this.localProductMainDetails = local

            this.variantLookId = local.variantId
            this.variantLookVariantsCount = local.variantsCount
            this.variantLookParentId = local.productId

            this.productSetLookName = local.name
            this.productSetLookBrand = local.brand

            // Each helper here receives only the local argument, so it skips its remote branch and
            // returns the local field.
            this.productSetLookActualPrice = setProductSetLookActualPrice(localProductMainDetails = local)
            this.productSetLookActualPriceValue = setProductSetLookActualPriceValue(localProductMainDetails = local)

            this.productSetLookSalesPrice = setProductSetLookSalesPrice(localProductMainDetails = local)
            this.productSetLookSalesPriceValue = setProductSetLookSalesPriceValue(localProductMainDetails = local)
            this.productSetLookFlag = setFlag(localProductMainDetails = local)

            this.productSetLookVariantName = local.variantName
            this.productSetLookImageUrl = setImageRealUrl(localProductMainDetails = local)
            this.shouldShowOnlyStandardPrice = setShouldShowOnlyStandardPrice()
            this.shouldShowStandardAndSalesPrice = setShouldShowOldAndSalesPrice()
            this.isProductSetLookAvailable = setIsProductSetLookAvailable(localProductMainDetails = local)
            this.productSetLookPricePerUnit = local.formattedPricePerUnit

            this.priorPrice = local.priorPrice
            this.formattedLowestPriorPrice = local.formattedPriorPrice

            this.isSpecialSetLook = local.isSpecialBrand
            this.isPremiumSetLook = local.isPremiumBrand
        }

        return this
    }

    /**
     * Overwrites only the fields listed here. localProductMainDetails, isSpecialSetLook and
     * isPremiumSetLook keep their previous values.
     */
    fun fromRemoteProductSetLookItem(remoteProductSetItem: RemoteProductSetItem): LocalProductSetLook {

        // Uses the item's own id as the variant id when no default variant id is present.
        this.variantLookId = remoteProductSetItem.cDefaultVariantId ?: remoteProductSetItem.id
        this.variantLookVariantsCount = remoteProductSetItem.cVariantsCount
        this.variantLookParentId = remoteProductSetItem.id

        this.productSetLookName = remoteProductSetItem.name
        this.productSetLookBrand = remoteProductSetItem.brand

        this.productSetLookActualPrice = setProductSetLookActualPrice(remoteProductSetLookItem = remoteProductSetItem)
        this.productSetLookActualPriceValue =
            setProductSetLookActualPriceValue(remoteProductSetLookItem = remoteProductSetItem)

        this.productSetLookSalesPrice = setProductSetLookSalesPrice(remoteProductSetLookItem = remoteProductSetItem)
        this.productSetLookSalesPriceValue =
            setProductSetLookSalesPriceValue(remoteProductSetLookItem = remoteProductSetItem)

        this.productSetLookFlag = setFlag(remoteProductSetLookItem = remoteProductSetItem)
        this.productSetLookVariantName = remoteProductSetItem.setDefaultVariantName()
        this.productSetLookImageUrl = setImageRealUrl(remoteProductSetLookItem = remoteProductSetItem)
        // Ordered after the price-string assignments for the same reason as on the local path.
        this.shouldShowOnlyStandardPrice = setShouldShowOnlyStandardPrice()
        this.shouldShowStandardAndSalesPrice = setShouldShowOldAndSalesPrice()
        this.isProductSetLookAvailable = setIsProductSetLookAvailable(remoteProductSetLookItem = remoteProductSetItem)

        this.cSalesPrice = remoteProductSetItem.cSalesPrice
        this.productSetLookPricePerUnit = remoteProductSetItem.getFormattedPricePerUnit()
        this.cEngrave = remoteProductSetItem.cEngrave
        this.isPriorPriceSetLook = remoteProductSetItem.cIsPriorPriceProduct
        this.priorPrice = remoteProductSetItem.cPriorPrice
        this.formattedLowestPriorPrice = remoteProductSetItem.getFormattedPriorPrice()

        return this
    }

    /**
     * cSalesPrice is set only from a remote item, so an instance filled from local details returns
     * 0.0 here.
     */
    fun getSalesPrice(): Double {
        return this.cSalesPrice ?: 0.0
    }

    /**
     * Returns an empty string when there is no flag or its text is null.
     */
    fun getFlagText(): String {
        return this.productSetLookFlag?.text ?: ""
    }

    /**
     * This method is used to identify a variant product bundled into a product set look
     */
    private fun RemoteProductSetItem.setDefaultVariantName(): String? {
        // Prefers the default variation attribute name, then the display name, and returns null
        // when both are missing.
        return when {
            this.defaultVariationAttributeName != null -> this.defaultVariationAttributeName
            this.cDisplayName != null -> this.cDisplayName
            else -> null
        }
    }

    /**
     * The return inside let leaves the function. A remote item with a null cPrice therefore yields
     * null without consulting local details.
     */
    private fun setProductSetLookActualPrice(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): String? {
        remoteProductSetLookItem?.let { setVariant ->
            return if (currency != null && setVariant.cPrice != null) {
                CurrencyUtils.getPriceDecimalFormatAndCurrency(
                    currency,
                    setVariant.cPrice,
                )
            } else {
                null
            }
        }
        return localProductMainDetails?.formattedPrice
    }

    /**
     * Returns cPrice even when it is null, since the remote branch returns unconditionally.
     */
    private fun setProductSetLookActualPriceValue(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): Double? {
        remoteProductSetLookItem?.let { setVariant ->
            return setVariant.cPrice
        }
        return localProductMainDetails?.priceValue
    }

    /**
     * Same precedence as the actual price: a remote item without cSalesPrice gives null, and the
     * local salesPrice is used only when no remote item is passed.
     */
    private fun setProductSetLookSalesPrice(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): String? {
        remoteProductSetLookItem?.let { setVariant ->
            return if (currency != null && setVariant.cSalesPrice != null) {
                CurrencyUtils.getPriceDecimalFormatAndCurrency(
                    currency,
                    setVariant.cSalesPrice,
                )
            } else {
                null
            }
        }
        return localProductMainDetails?.salesPrice
    }

    private fun setProductSetLookSalesPriceValue(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): Double? {
        remoteProductSetLookItem?.let { setVariant ->
            return setVariant.cSalesPrice
        }
        return localProductMainDetails?.salesPriceValue
    }

    /**
     * Picks the remote flag with the highest priority through ProductUtils. DYNAMIC flags take
     * textAoc as their text, while PROMOTION and MARKETING take text1. Any other type returns the
     * local flag, which is null when only a remote item is passed.
     */
    private fun setFlag(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): LocalProductFlag? {

        // A null flag list, or no flag chosen from it, falls through to the local flag at the end.
        remoteProductSetLookItem?.productFlag?.let { flags ->
            ProductUtils.getHighestPriorityFlag(flags)?.let { flag ->

                when (flag.type) {
                    ProductFlagType.DYNAMIC.type -> {
                        return LocalProductFlag(flag.textAoc, flag.backgroundAoc, flag.textColorAoc, flag.priority)
                    }
                    ProductFlagType.PROMOTION.type -> {
                        return LocalProductFlag(flag.text1, flag.backgroundAoc, flag.textColorAoc, flag.priority)
                    }
                    ProductFlagType.MARKETING.type -> {
                        return LocalProductFlag(flag.text1, flag.backgroundAoc, flag.textColorAoc, flag.priority)
                    }
                    else -> {
                        return localProductMainDetails?.flag
                    }
                }
            }
        }

        return localProductMainDetails?.flag
    }

    /**
     * Returns null when either the currency symbol or cPriorPrice is missing.
     */
    private fun RemoteProductSetItem.getFormattedPriorPrice(): String? {
        return if (currency != null && this.cPriorPrice != null) {
            CurrencyUtils.getPriceDecimalFormatAndCurrency(
                currency,
                this.cPriorPrice,
            )
        } else {
            null
        }
    }

    // The brand lists are stored as a single string in preferences
    fun isSpecialBrand(): Boolean {
        // A null brand or a missing preference value yields false.
        return productSetLookBrand?.let { brand ->
            val specialBrands = sharedPreferences.omnibusSpecialBrands
            specialBrands != null && specialBrands.contains(brand)
        } ?: false
    }

    /**
     * Same null handling as isSpecialBrand, but checked against the premium brand list.
     */
    fun isPremiumBrand(): Boolean {
        return productSetLookBrand?.let { brand ->
            val premiumBrands = sharedPreferences.omnibusPremiumBrands
            premiumBrands != null && premiumBrands.contains(brand)
        } ?: false
    }

    /**
     * Produces text only when currency, cPricePerUnit, the formatted price and
     * cPricePerQuantityUnit are all non-null. A formatted price X with unit kg gives "X* /kg".
     */
    private fun RemoteProductSetItem.getFormattedPricePerUnit(): String? {
        return kotlin.run {
            val pricePerUnit = this.cPricePerUnit
            currency?.let { currencyCode ->
                pricePerUnit?.let { price ->
                    val formattedPrice =
                        CurrencyUtils.getPriceDecimalFormatAndCurrency(
                            currencyCode,
                            price,
                        )
                    formattedPrice?.let { formatted ->
                        this.cPricePerQuantityUnit?.let {
                            "$formatted* /${this.cPricePerQuantityUnit}"
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the first image of the first image group and prefers disBaseLink over link. Unlike the
     * price helpers, a remote item with no usable link falls through to the local image list.
     */
    private fun setImageRealUrl(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): String? {
        remoteProductSetLookItem?.let { setVariant ->
            setVariant.cImageGroups?.firstOrNull()?.images?.firstOrNull()?.let { imageX ->
                (imageX.disBaseLink
                    ?: imageX.link)?.let { return it }
            }
        }
        // This also takes the first element, so an empty local image list gives null.
        return localProductMainDetails?.productDetailsImagesUrls?.firstOrNull()
    }

    /**
     * Reads fields rather than arguments, so the result depends on the price strings already being
     * assigned.
     */
    private fun setShouldShowOnlyStandardPrice(): Boolean {
        return this.productSetLookActualPrice != null && this.productSetLookSalesPrice == null
    }

    private fun setShouldShowOldAndSalesPrice(): Boolean {
        return this.productSetLookActualPrice != null && this.productSetLookSalesPrice != null
    }

    private fun setIsProductSetLookAvailable(
        remoteProductSetLookItem: RemoteProductSetItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null,
    ): Boolean {
        // A missing availability, warehouse or status gives a null status. Kotlin's nullable
        // equals returns false for null, so a missing status counts as available.
        remoteProductSetLookItem?.let { setVariant ->
            val warehouse = setVariant.cDeliveryAvailabilityData?.warehouseStock
            val status = warehouse?.status
            return status.equals(StockStatus.OUT_OF_STOCK.status).not()
        }
        // Used only when no remote item was given.
        localProductMainDetails?.let {
            return it.isVariantAvailable
        }
        // With neither source given, the item counts as unavailable.
        return false
    }
}
