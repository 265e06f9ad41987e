/*
 * Builds analytics payloads for basket items. sendFbaProductsCardInfoEventMap walks a basket and
 * sends one Firebase "products_cart" event per item through TrackingEventsUtils. The fillAppsFlyer
 * methods send nothing: they only build and return maps for AppsFlyer add and remove events, and
 * the caller does the sending. The Firebase payload lowercases its text values with Locale.ROOT,
 * so the output does not depend on the device locale. No state is kept between calls.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application

import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.basket.AnalyticsBasketEventsInfo
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsetlook.local.LocalProductSetLook
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.utils.CurrencyUtils

import java.util.Locale

import kotlin.jvm.JvmStatic

object AnalyticsProductsCartInfoUtils {


    @JvmStatic
    fun sendFbaProductsCardInfoEventMap(application: Application, localBasket: LocalBasket) {
        // A null item list sends nothing. A basket with three items and an id sends three events,
        // one per item.
        val localBasketItemsTmp = localBasket.localBasketItems
        if (localBasketItemsTmp != null) {
            for (localBasketTmp in localBasketItemsTmp) {
                // The basket id is read again for every item. If it is null, no event is sent for
                // any item, even when items exist.
                val basketIdTmp = localBasket.localBasketId
                if (basketIdTmp != null) {
                    sendProductCartEvent(application, basketIdTmp, localBasketTmp)
                }
            }
        }

    }

    /**
     * Builds the Firebase parameter map for one item. Nullable fields stay null in the map.
     * Discount and availability are the exceptions and use empty strings.
     */
    private fun sendProductCartEvent(context: Application, basketIdToSend: String, localBasketItem: LocalBasketItem) {
        val hashMap = HashMap<String, Any?>()
        hashMap["basket_id"] = basketIdToSend.lowercase(Locale.ROOT)
        hashMap["item_id"] = localBasketItem.productId.lowercase(Locale.ROOT)
        hashMap["item_name"] = localBasketItem.name?.lowercase(Locale.ROOT)
        hashMap["item_variant"] = localBasketItem.variantId?.lowercase(Locale.ROOT)
        hashMap["product_sku_name"] = localBasketItem.skuName?.lowercase(Locale.ROOT)
        hashMap["product_sku_availability"] = ""
        hashMap["price"] = localBasketItem.variantFinalPrice?.lowercase(Locale.ROOT)
        hashMap["product_initial_price"] = localBasketItem.initialPrice?.lowercase(Locale.ROOT)
        // A missing discount becomes "" instead of null. Any present value is sent as its
        // lowercased string form.
        val discount = localBasketItem.getcActualDiscount()
        val discountTmp = if (discount != null) discount.toString().lowercase(Locale.ROOT) else ""
        hashMap["product_discount"] = discountTmp
        hashMap["currency"] = localBasketItem.currency?.lowercase(Locale.ROOT)
        hashMap["item_brand"] = localBasketItem.brand?.lowercase(Locale.ROOT)
        hashMap["item_category"] = localBasketItem.variantBreadCrumbsTrail?.lowercase(Locale.ROOT)
        // Quantity keeps its original type and is not turned into a string.
        hashMap["quantity"] = localBasketItem.quantity
        hashMap["origin"] = "cart screen"

        // Comparing with true makes a null availability count as out of stock, giving "n".
        val productInStock = if (localBasketItem.isVariantAvailable == true) "y" else "n"
        hashMap["product_instock"] = productInStock

        TrackingEventsUtils.sendFBAEvents(context, FBAEvents(FBATypes.FIREBASE, "products_cart", hashMap))

    }


    /**
     * Builds the add-to-cart map for a basket item. Id, category, currency and quantity come from
     * AnalyticsUtils. The price is passed through toString without lowercasing, and a null item
     * gives a null price.
     */
    @JvmStatic
    fun fillAppsFlyerAddProductCartEvent(analyticsBasketEventsInfo: AnalyticsBasketEventsInfo): Map<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["af_price"] = analyticsBasketEventsInfo.localBasketItem?.variantFinalPrice?.toString()
        hashMap["af_content_id"] = AnalyticsUtils.getProductId(analyticsBasketEventsInfo.localBasketItem)
        hashMap["af_content_type"] = AnalyticsUtils.getProductCategory(analyticsBasketEventsInfo.localBasketItem)
        hashMap["af_currency"] = AnalyticsUtils.getProductCurrency(analyticsBasketEventsInfo.localBasketItem)
        hashMap["af_quantity"] = AnalyticsUtils.getQuantity(analyticsBasketEventsInfo)
        return hashMap
    }

    /**
     * Builds the add-to-cart map for a set look. The sales price is used when present, otherwise
     * the actual price, and either one is cleaned by AnalyticsUtils. The currency symbol is turned
     * into a code. Quantity is always 1.
     */
    @JvmStatic
    fun fillAppsFlyerAddProductCartEvent(localProductSetLook: LocalProductSetLook, localProductMainDetails: LocalProductMainDetails?, localProductSecondaryDetails: LocalProductSecondaryDetails?): Map<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["af_price"] = AnalyticsUtils.cleanPriceValue(localProductSetLook.productSetLookSalesPrice ?: localProductSetLook.productSetLookActualPrice)
        hashMap["af_content_id"] = localProductSetLook.variantLookId
        hashMap["af_content_type"] = AnalyticsUtils.getProductCategory(localProductMainDetails, localProductSecondaryDetails)
        hashMap["af_currency"] = CurrencyUtils.getCurrencyCodeFromSymbol(localProductSetLook.currency)
        hashMap["af_quantity"] = 1
        return hashMap
    }

    /**
     * The remove event carries only the product id and category. A null basket item leaves the id
     * null.
     */
    @JvmStatic
    fun fillAppsFlyerRemoveProductCartEvent(analyticsBasketEventsInfo: AnalyticsBasketEventsInfo): Map<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["af_content_id"] = analyticsBasketEventsInfo.localBasketItem?.productId
        hashMap["af_content_type"] = AnalyticsUtils.getProductCategory(analyticsBasketEventsInfo.localBasketItem)
        return hashMap
    }

}
