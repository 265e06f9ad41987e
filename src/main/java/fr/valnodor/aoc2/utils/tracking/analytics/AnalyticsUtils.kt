package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.AnalyticsBasketEventsInfo
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.utils.CurrencyUtils
import org.apache.commons.lang3.StringUtils
import java.util.Locale

object AnalyticsUtils {


    /**
     * Get product Vertical/category name. From local basket item or local product
     * @param localBasketItem checked first
     * @param localProductMainDetails used when the basket item gives no value
     * @return product category or empty
     */
    fun getProductCategory(
        localBasketItem: LocalBasketItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null
    ): String {
        // Only the basket item value is lowercased before the fallback; an empty but non-null
        // basket value is still returned and stops the fallback.
        return localBasketItem?.variantBreadCrumbsTrail?.lowercase(Locale.ROOT)
            ?: run {
                localProductMainDetails?.variantBreadCrumbsTrail?.lowercase(Locale.ROOT)
                    ?: ""
            }
    }

    /**
     * Get product Vertical/category name. From local product multi categories
     * @param localProductMainDetails checked first
     * @param localProductSecondaryDetails used when the main details give no value
     * @return product category or empty
     */
    fun getProductCategory(
        localProductMainDetails: LocalProductMainDetails? = null,
        localProductSecondaryDetails: LocalProductSecondaryDetails? = null
    ): String {
        return when {
            // Unlike the basket overload, empty strings fall through here, and only the
            // main-details value is lowercased.
            StringUtils.isNotEmpty(localProductMainDetails?.variantBreadCrumbsTrail) -> {
                localProductMainDetails!!.variantBreadCrumbsTrail!!.lowercase(Locale.ROOT)
            }
            StringUtils.isNotEmpty(localProductSecondaryDetails?.productSetPrimaryCategory) -> {
                localProductSecondaryDetails!!.productSetPrimaryCategory!!
            }
            else -> {
                ""
            }
        }
    }


    /**
     * Get product currency
     * @param localBasketItem checked first
     * @param localProductMainDetails used when the basket item gives no value
     * @return product currency or empty
     */
    fun getProductCurrency(
        localBasketItem: LocalBasketItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null
    ): String {
        // Returned as stored, with no lowercasing and no symbol-to-code conversion.
        return localBasketItem?.currency
            ?: run {
                localProductMainDetails?.currency
            }.orEmpty()

    }

    /**
     * Get product currency code from its symbol like €
     * @param localBasketItem checked first
     * @param localProductMainDetails used when the basket item gives no value
     * @return product currency code or empty
     */
    fun getProductCurrencySymbol(
        localBasketItem: LocalBasketItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null
    ): String {
        // The symbol is chosen with the same precedence as getProductCurrency before it is
        // converted; a null result becomes an empty string.
        return CurrencyUtils.getCurrencyCodeFromSymbol(localBasketItem?.currency
            ?: run {
                localProductMainDetails?.currency
            }).orEmpty()

    }


    /**
     * Get product id
     * @param localBasketItem if null, will run on product details
     * @param localProductMainDetails if null, will run on product details
     * @return product id or null
     */
    fun getProductId(
        localBasketItem: LocalBasketItem? = null,
        localProductMainDetails: LocalProductMainDetails? = null
    ): String? {
        // Only the basket id is lowercased, so the same product can give a different case
        // depending on its source.
        return localBasketItem?.getpId()?.lowercase(Locale.ROOT)
            ?: run { localProductMainDetails?.productId }
    }


    /**
     * Get product quantity / count
     * @param analyticsBasketEventsInfo object with all necessary data for creating the event
     * @return product quantity
     */
    fun getQuantity(analyticsBasketEventsInfo: AnalyticsBasketEventsInfo): Int {
        // The basket item quantity takes priority over the event-level quantity.
        return if (analyticsBasketEventsInfo.localBasketItem != null) {
            analyticsBasketEventsInfo.localBasketItem!!.quantity
        } else {
            analyticsBasketEventsInfo.quantity
        }
    }

    /**
     * Get product Name
     * @param localBasketItem checked first
     * @param localProductMainDetails used when the basket item gives no value
     * @return product name or empty
     */
    fun getProductName(
        localBasketItem: LocalBasketItem?,
        localProductMainDetails: LocalProductMainDetails?
    ): String {
        // Here, unlike getProductId, the basket name keeps its case and only the product details
        // name is lowercased.
        return localBasketItem?.name
            ?: run { localProductMainDetails?.name?.lowercase(Locale.ROOT) }
            ?: run { "" }
    }

    /**
     * Get product Price
     * @param localProductSecondaryDetails
     * @return product Price
     */
    fun getPrice(localProductSecondaryDetails: LocalProductSecondaryDetails?): String? {
        // For product sets, the sales price is preferred over the total price. A null or empty
        // result gives null, so cleanPriceValue never sees an empty string.
        return if (localProductSecondaryDetails?.isProductSet == true) {
            (localProductSecondaryDetails.productSetSalesPrice ?: localProductSecondaryDetails.productSetTotalPrice)

        } else {
            localProductSecondaryDetails?.finalPriceValue?.toString()
        }.takeIf {
            !it.isNullOrEmpty()
        }
            ?.let {
                cleanPriceValue(it)
            }
    }

    /**
     * Remove € characters, replace "," with "." and trim
     * @param price String
     * @return cleaned price value
     */
    fun cleanPriceValue(price: String?): String? {
        // Example: " 12,50 € " becomes "12.50".
        return price?.replace("€", "",false)
            ?.replace(",", ".",false)?.trim()
    }
}
