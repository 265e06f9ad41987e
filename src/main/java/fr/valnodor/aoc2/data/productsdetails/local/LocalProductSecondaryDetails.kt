/*
 * Every value is computed on read from the remote secondary details, so setting variantId changes
 * which shade is marked selected and which prices the variant getters give. Prices use the remote
 * currency, or the stored one when the API gives none. A formatted price is null whenever the
 * currency or the value is missing. A size attribute selects the size list; otherwise the shade
 * list is used, and the other one is null.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.PdpProductSecondaryDetails
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem
import fr.valnodor.aoc2.utils.CurrencyUtils
import fr.valnodor.aoc2.utils.ProductUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils

/**
 * The secondary part of a product page: its variants (shades, or sizes listed with their prices),
 * the prices of the variant shown, its promotion, banners and click and collect availability, and
 * for a product set the total and sales prices of its products.
 */
class LocalProductSecondaryDetails(
    private val remote: PdpProductSecondaryDetails,
    sharedPreferences: Aoc2SharedPreferences
) {
    private val currency: String? = remote.currency ?: sharedPreferences.currency

    /** The variant shown; the page sets it when the main details name the current variant. */
    var variantId: String? = remote.id

    val productMasterId: String?
        get() = remote.cMasterId ?: remote.id

    val variantsCount: Int
        get() = remote.variants?.size ?: 0

    val isProductSet: Boolean
        get() = !remote.setProducts.isNullOrEmpty()

    /** Size variations list each size with its price; other variations show as shades. */
    private val isSizeVariation: Boolean
        get() = remote.variationAttributes?.any { it.id == SIZE_ATTRIBUTE } == true

    /**
     * Null for size variations or without variant info. A shade is flagged when its sales price is
     * strictly below the product price, and available only when a variant with the same id is
     * orderable.
     */
    val variantsShades: List<ShadeItem>?
        get() = if (isSizeVariation || remote.cVariantInfo.isNullOrEmpty()) null else
            remote.cVariantInfo.filterNotNull().map { info ->
                ShadeItem(info.productId, info.productId == variantId, info.swatchImage).apply {
                    shadeName = remote.variants?.firstOrNull { it?.productId == info.productId }?.variationValues?.displayName
                    hasFlag = info.cSalesPrice != null && remote.cPrice != null && info.cSalesPrice < remote.cPrice
                    available = remote.variants?.any { it?.productId == info.productId && it?.orderable == true } == true
                }
            }

    /**
     * Null unless the product varies by size. Each size carries price details looked up by its own
     * id, next to the product's formatted standard price.
     */
    val variantsMlDetailsList: List<VariantsDetails>?
        get() = if (!isSizeVariation) null else remote.variants?.filterNotNull()?.map { variant ->
            VariantsDetails(
                variant.productId,
                remote.cVariantInfo?.firstOrNull { it?.productId == variant.productId }?.swatchImage,
                variant.variationValues?.displayName,
                getPriceDetails(variant.productId),
                format(remote.cPrice)
            )
        }

    /** Prices of the variant shown: its sales price against the product's standard price. */
    val variantPriceDetails: VariantPriceDetails
        get() = getPriceDetails(variantId)

    val brandApplicationLogo: String?
        get() = remote.cBrandApplicationLogo ?: remote.cBrandLogo?.thumbnail

    val promotionBanner: LocalPromotionBanner?
        get() = remote.cPromotionBanner?.let {
            LocalPromotionBanner(it.title, it.description, it.legals, it.image, it.startDate, it.endDate)
        }

    val marketingBannerId: String?
        get() = remote.cMarketingBannerId

    val productSetPrimaryCategory: String?
        get() = if (isProductSet) remote.primaryCategoryId else null

    val productSetCountMessage: StringData?
        get() = remote.setProducts?.size?.takeIf { it > 0 }?.let {
            StringData(R.string.product_set_count, hashMapOf("{{count}}" to it.toString()), it)
        }

    /** A set can be bought when every product of it is in stock for home delivery. */
    val isProductSetAvailable: Boolean
        get() = isProductSet && remote.setProducts!!.all {
            StockStatus.IN_STOCK.status == it.cDeliveryAvailabilityData?.warehouseStock?.status
        }

    val productSetTotalPriceValue: Double?
        get() = sumOfSet { it.cPrice }

    /**
     * Null unless the summed sales prices are strictly below the summed standard prices. With set
     * products at 20 and 30, the second on sale at 25, the total is 50 and the sales price is 45.
     * With nothing on sale both sums are 50, so this is null.
     */
    val productSetSalesPriceValue: Double?
        get() = sumOfSet { it.cSalesPrice ?: it.cPrice }?.takeIf { it < (productSetTotalPriceValue ?: 0.0) }

    val productSetTotalPrice: String?
        get() = format(productSetTotalPriceValue)

    val productSetSalesPrice: String?
        get() = format(productSetSalesPriceValue)

    val initialPriceValue: Double?
        get() = variantPriceDetails.getcPrice()

    /**
     * The standard price is used when getPriceDetails set no sales price.
     */
    val finalPriceValue: Double?
        get() = variantPriceDetails.getcSalesPrice() ?: variantPriceDetails.getcPrice()

    fun getVariantFinalPrice(): Double? = finalPriceValue

    val isVariantOnDiscount: Boolean
        get() = ProductUtils.getDynamicFlag(remote.cProductFlags)?.text1 != null

    /** The dynamic flag's app text, else its text1, when the variant is on discount. */
    val variantPromotionName: String?
        get() = ProductUtils.getDynamicFlag(remote.cProductFlags)?.takeIf { isVariantOnDiscount }?.let {
            if (StringUtils.isFilled(it.textAoc)) it.textAoc else it.text1
        }

    val variantDiscount: String?
        get() = remote.cActualDiscount?.toString()

    val isVariantAvailableForCLickAndCollect: Boolean?
        get() = remote.cDeliveryAvailabilityData?.currentStoreStock?.status?.let { StockStatus.IN_STOCK.status == it }

    private fun getPriceDetails(variantId: String?): VariantPriceDetails {
        // The sales price is looked up by variant id: variant info first, then the variant's own
        // price, then the product's sales price. With a price of 40 and variant info at 30, the
        // sales price 30 and a discount are set. At 40 or above, or with either value missing,
        // only the standard price is set.
        val price = remote.cPrice
        val salesPrice = remote.cVariantInfo?.firstOrNull { it?.productId == variantId }?.cSalesPrice
            ?: remote.variants?.firstOrNull { it?.productId == variantId }?.price
            ?: remote.cSalesPrice
        return VariantPriceDetails().apply {
            setcPrice(price)
            actualPrice = format(price)
            if (salesPrice != null && price != null && salesPrice < price) {
                setcSalesPrice(salesPrice)
                this.salesPrice = format(salesPrice)
                discountValue = ProductUtils.calculateActualDiscount(price, salesPrice)
            }
        }
    }

    private fun sumOfSet(price: (PdpProductSecondaryDetails) -> Double?): Double? =
        remote.setProducts?.takeIf { it.isNotEmpty() }?.mapNotNull(price)?.takeIf { it.isNotEmpty() }?.sum()

    private fun format(price: Double?): String? =
        if (currency != null && price != null) CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, price) else null

    override fun toString(): String = "LocalProductSecondaryDetails(id=${remote.id}, variantId=$variantId)"

    private companion object {
        const val SIZE_ATTRIBUTE = "size"
    }
}
