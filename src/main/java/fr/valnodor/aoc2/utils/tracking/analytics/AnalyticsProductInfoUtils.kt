/*
 * Builds the key/value maps that are sent as analytics events for product views, engraving forms,
 * basket changes, searches and wishlist updates. The fill methods write into the map the caller
 * passes in and return that same map. Their common core is fillFbaProductMainInfoEventMap, and
 * each of its fields takes the basket item's value when there is one and falls back to the product
 * details otherwise. The AppsFlyer methods instead start from a new hash map keyed by
 * AFInAppEventParameterName constants. Flags are written either as "y"/"n" strings or as 0/1 ints,
 * depending on the key.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import com.appsflyer.AFInAppEventParameterName
import fr.valnodor.aoc2.data.basket.AnalyticsBasketEventsInfo
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.utils.FbaUtils

object AnalyticsProductInfoUtils {

  @JvmStatic
  fun fillFbaOpenEngravingFormEventMap(
    fbaEventsMap: MutableMap<String, Any?>,
    _localProductMainDetails: LocalProductMainDetails,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
    origin: String,
  ): MutableMap<String, Any?> {
    fbaEventsMap["engraving_origin"] = origin
    // No basket item is passed, so every product field comes from the details, and
    // defaultVariantId becomes item_variant; if it is null, the variant falls through to "".
    fillFbaProductMainInfoEventMap(
      fbaEventsMap,
      _localProductMainDetails,
      _localProductSecondaryDetails,
      null,
      _localProductMainDetails.defaultVariantId,
    )
    // Rating, review count and video presence go beyond the shared product fields and are written
    // after the core fill.
    fbaEventsMap["product_rating"] =
      FbaUtils.fbaFloatToStr(_localProductMainDetails.averageRating)
    fbaEventsMap["product_num_rating"] = _localProductMainDetails.reviewsCount
    fbaEventsMap["product_video"] =
      FbaUtils.fbaCollectionFilledTo0or1(_localProductMainDetails.youtubeVideos)
    return fbaEventsMap
  }

  @JvmStatic
  fun fillFbaValidationEngravingFormEventMap(
    fbaEventsMap: MutableMap<String, Any?>,
    _localProductMainDetails: LocalProductMainDetails,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
    origin: String,
    police: String?,
    linesNumber: Int,
  ): MutableMap<String, Any?> {
    fbaEventsMap["engraving_origin"] = origin
    // The font may be null and is then stored as a null value under its key.
    fbaEventsMap["engraving_police"] = police
    fbaEventsMap["engraving_lines_number"] = linesNumber
    fillFbaProductMainInfoEventMap(
      fbaEventsMap,
      _localProductMainDetails,
      _localProductSecondaryDetails,
      null,
      _localProductMainDetails.defaultVariantId,
    )
    fbaEventsMap["product_rating"] =
      FbaUtils.fbaFloatToStr(_localProductMainDetails.averageRating)
    fbaEventsMap["product_num_rating"] = _localProductMainDetails.reviewsCount
    fbaEventsMap["product_video"] =
      FbaUtils.fbaCollectionFilledTo0or1(_localProductMainDetails.youtubeVideos)
    return fbaEventsMap
  }

  /**
   * Fills the shared product keys and overwrites any the map already holds. When both sources are
   * null, most keys get null, but item_variant becomes "" unless currentVariantId is set, and
   * product_instock becomes "y" because a missing status never equals the out-of-stock status.
   */
  @JvmStatic
  fun fillFbaProductMainInfoEventMap(
    fbaEventsMap: MutableMap<String, Any?>,
    _localProductMainDetails: LocalProductMainDetails?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
    localBasketItem: LocalBasketItem?,
    currentVariantId: String?,
  ): MutableMap<String, Any?> {
    fbaEventsMap["item_id"] =
      AnalyticsUtils.getProductId(localBasketItem, _localProductMainDetails)
    fbaEventsMap["item_name"] =
      AnalyticsUtils.getProductName(localBasketItem, _localProductMainDetails)
    fbaEventsMap["item_variant"] = getVariantId(localBasketItem, currentVariantId)
    fbaEventsMap["product_sku_name"] =
      getProductSkuName(localBasketItem, _localProductMainDetails)
    fbaEventsMap["product_sku_availability"] =
      getProductSkuAvailability(_localProductSecondaryDetails)

    // Basket item wins, and either finalPriceValue is turned into a string. The key is null when
    // both sources are null.
    fbaEventsMap["price"] =
      getFinalPrice(localBasketItem, _localProductSecondaryDetails)
    fbaEventsMap["product_initial_price"] =
      getInitialPrice(localBasketItem, _localProductSecondaryDetails)
    fbaEventsMap["product_discount"] =
      getVariantDiscount(localBasketItem, _localProductSecondaryDetails)
    fbaEventsMap["product_special_promo"] =
      getProductSpecialPromo(localBasketItem, _localProductSecondaryDetails)
    fbaEventsMap["product_special_promo_name"] =
      getProductSpecialPromoName(localBasketItem, _localProductSecondaryDetails)
    fbaEventsMap["currency"] =
      AnalyticsUtils.getProductCurrencySymbol(localBasketItem, _localProductMainDetails)
    fbaEventsMap["item_brand"] =
      getProductBrand(localBasketItem, _localProductMainDetails)
    fbaEventsMap["item_category"] =
      AnalyticsUtils.getProductCategory(localBasketItem, _localProductMainDetails)
    fbaEventsMap["product_customizable"] =
      isProductCustomizable(localBasketItem, _localProductMainDetails)
    fbaEventsMap["product_instock"] =
      getProductInStock(localBasketItem, _localProductMainDetails)
    return fbaEventsMap
  }

  /**
   * Tries the basket variant first, then the caller's variant, then the basket product id. For
   * example, a basket item with a null variantId and currentVariantId "v2" gives "v2", while a
   * null basket item and a null currentVariantId give "".
   */
  fun getVariantId(localBasketItem: LocalBasketItem?, currentVariantId: String?): String =
    localBasketItem?.variantId ?: currentVariantId ?: localBasketItem?.productId ?: ""

  @JvmStatic
  fun fillFbaAddToCartEvent(
    fbaEventsMap: MutableMap<String, Any?>,
    _localProductMainDetails: LocalProductMainDetails?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
    currentVariantId: String?,
    analyticsBasketEventsInfo: AnalyticsBasketEventsInfo,
  ): MutableMap<String, Any?> {
    // The basket item from the event info is passed, so its values win over the product details
    // for every shared field.
    fillFbaProductMainInfoEventMap(
      fbaEventsMap,
      _localProductMainDetails,
      _localProductSecondaryDetails,
      analyticsBasketEventsInfo.localBasketItem,
      currentVariantId,
    )
    fbaEventsMap["quantity"] = AnalyticsUtils.getQuantity(analyticsBasketEventsInfo)
    // The coupon is "" rather than null when there is no basket item or it has no code.
    fbaEventsMap["coupon"] = analyticsBasketEventsInfo.localBasketItem?.couponCode ?: ""
    fbaEventsMap["origin"] = analyticsBasketEventsInfo.origin
    return fbaEventsMap
  }

  @JvmStatic
  fun fillFbaExpressCheckoutEvent(
    fbaEventsMap: MutableMap<String, Any?>,
    _localProductMainDetails: LocalProductMainDetails?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
    currentVariantId: String?,
    analyticsBasketEventsInfo: AnalyticsBasketEventsInfo,
  ): MutableMap<String, Any?> {
    // The basket item is deliberately not passed, so all shared fields come from the product
    // details, and no coupon key is written.
    fillFbaProductMainInfoEventMap(
      fbaEventsMap,
      _localProductMainDetails,
      _localProductSecondaryDetails,
      null,
      currentVariantId,
    )
    fbaEventsMap["quantity"] = AnalyticsUtils.getQuantity(analyticsBasketEventsInfo)
    fbaEventsMap["origin"] = analyticsBasketEventsInfo.origin
    return fbaEventsMap
  }

  @JvmStatic
  fun fillFbaRemoveFromCartEvent(
    fbaEventsMap: MutableMap<String, Any?>,
    analyticsBasketEventsInfo: AnalyticsBasketEventsInfo,
  ): MutableMap<String, Any?> {
    // Only the basket item is given, so product fields all come from it; with a null item they are
    // null, except item_variant "" and product_instock "y".
    fillFbaProductMainInfoEventMap(
      fbaEventsMap,
      null,
      null,
      analyticsBasketEventsInfo.localBasketItem,
      null,
    )
    fbaEventsMap["quantity"] = AnalyticsUtils.getQuantity(analyticsBasketEventsInfo)
    fbaEventsMap["origin"] = analyticsBasketEventsInfo.origin
    fbaEventsMap["product_remove_method"] =
      analyticsBasketEventsInfo.removeMethod
    return fbaEventsMap
  }

  /**
   * Returns "y" only when iscEngrave() is true and "n" for any other result. The basket item is
   * checked first even when details exist, and the result is null when both are absent.
   */
  private fun isProductCustomizable(
    localBasketItem: LocalBasketItem?,
    _localProductMainDetails: LocalProductMainDetails?,
  ): String? =
    if (localBasketItem != null) {
      val pc_PerformActionEngraving = localBasketItem.iscEngrave()
      when (pc_PerformActionEngraving) {
        true -> "y"
        else -> "n"
      }
    } else if (_localProductMainDetails != null) {
      val pc_PerformActionEngraving = _localProductMainDetails.iscEngrave()
      when (pc_PerformActionEngraving) {
        true -> "y"
        else -> "n"
      }
    } else {
      null
    }

  /**
   * Both brands are lowercased. The fallback happens only when the basket brand is null, not when
   * it is empty.
   */
  private fun getProductBrand(
    localBasketItem: LocalBasketItem?,
    _localProductMainDetails: LocalProductMainDetails?,
  ): String? =
    localBasketItem?.brand?.lowercase()
      ?: _localProductMainDetails?.brand?.lowercase()

  /**
   * The basket promotion name is returned as is, while the details name is lowercased, so the same
   * promotion can appear in either case.
   */
  private fun getProductSpecialPromoName(
    localBasketItem: LocalBasketItem?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
  ): String? =
    localBasketItem?.variantPromotionName
      ?: _localProductSecondaryDetails?.variantPromotionName?.lowercase()

  /**
   * The discount flag from the basket item or the details is turned into 0 or 1. When both are
   * missing, null is handed to fbaBooleanTo0or1.
   */
  private fun getProductSpecialPromo(
    localBasketItem: LocalBasketItem?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
  ): Int =
    FbaUtils.fbaBooleanTo0or1(
      localBasketItem?.isVariantOnDiscount ?: _localProductSecondaryDetails?.isVariantOnDiscount,
    )

  /**
   * The basket discount is stringified before lowercasing because getcActualDiscount is not used
   * as a string here.
   */
  private fun getVariantDiscount(
    localBasketItem: LocalBasketItem?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails?,
  ): String? =
    localBasketItem?.getcActualDiscount()?.toString()?.lowercase()
      ?: _localProductSecondaryDetails?.variantDiscount?.lowercase()

  /**
   * Unlike the final price, the initial price stays a Double, so the two price keys hold different
   * value types.
   */
  private fun getInitialPrice(
    localBasketItem: LocalBasketItem?,
    _localProductSecondaryDetails: LocalProductSecondaryDetails? = null,
  ): Double? =
    localBasketItem?.initialPriceValue
      ?: _localProductSecondaryDetails?.initialPriceValue

  private fun getFinalPrice(
    localBasketItem: LocalBasketItem? = null,
    _localProductSecondaryDetails: LocalProductSecondaryDetails? = null,
  ): String? =
    localBasketItem?.finalPriceValue?.toString()
      ?: _localProductSecondaryDetails?.finalPriceValue?.toString()

  /**
   * Null when there are no details, "y" only when the click-and-collect flag is true, and "n"
   * otherwise.
   */
  private fun getProductSkuAvailability(_localProductSecondaryDetails: LocalProductSecondaryDetails?): String? =
    _localProductSecondaryDetails?.let {
      when (_localProductSecondaryDetails.isVariantAvailableForCLickAndCollect) {
        true -> "y"
        else -> "n"
      }
    }

  /**
   * Prefers the basket item's SKU name and falls back to the product's variant name.
   */
  private fun getProductSkuName(
    localBasketItem: LocalBasketItem? = null,
    _localProductMainDetails: LocalProductMainDetails?,
  ): String? =
    localBasketItem?.skuName
      ?: _localProductMainDetails?.variantName

  /**
   * A non-null basket status is used even if the details say otherwise. Only an exact match with
   * the out-of-stock status yields "n"; any other or missing status yields "y".
   */
  private fun getProductInStock(
    localBasketItem: LocalBasketItem?,
    _localProductMainDetails: LocalProductMainDetails?,
  ): String =
    when (
      StockStatus.OUT_OF_STOCK.status ==
        (
          localBasketItem?.warehouseStockInfo?.status
            ?: _localProductMainDetails?.warehouseStockInfo?.status
          )
    ) {
      true -> "n"
      else -> "y"
    }

  /**
   * Only the first engraving entry is read. The result is null when the details or list are
   * missing or the list is empty.
   */
  fun getEngravingPolice(engravingDetails: EngravingDetails?): String? =
    engravingDetails?.engravingDetailsList?.getOrNull(0)?.font

  /**
   * Counts the non-empty lines among the first entry's three, so the result is 0 to 3; for
   * example, line1 "A", line2 "" and line3 null give 1. The result is 0 when there is no entry.
   */
  fun getEngravingLinesNumber(engravingDetails: EngravingDetails?): Int =
    engravingDetails?.engravingDetailsList?.getOrNull(0)?.let { localEngravingDetails ->
      var linesCounter = 0

      if (localEngravingDetails.line1.isNullOrEmpty().not()) {
        linesCounter++
      }
      if (localEngravingDetails.line2.isNullOrEmpty().not()) {
        linesCounter++
      }
      if (localEngravingDetails.line3.isNullOrEmpty().not()) {
        linesCounter++
      }
      linesCounter
    } ?: 0

  @JvmStatic
  fun trackAppsFlyerSearchEvent(queryTerm: String, products: List<LocalProductMainDetails>): MutableMap<String, Any?> {
    val eventValues = hashMapOf<String, Any?>()
    val productDetailsList = products.toMutableList()

    eventValues[AFInAppEventParameterName.SEARCH_STRING] = queryTerm
    // Content id holds a list of every product id in input order, and an empty list when no
    // products are given.
    eventValues[AFInAppEventParameterName.CONTENT_ID] =
      productDetailsList.map { productDetails ->
        productDetails.productId
      }

    return eventValues
  }

  @JvmStatic
  fun trackAppsFlyerViewContentEvent(
    localProductMainDetails: LocalProductMainDetails?,
    localProductSecondaryDetails: LocalProductSecondaryDetails?,
  ): MutableMap<String, Any?> {
    val eventValues = hashMapOf<String, Any?>()
    // The price comes from the secondary details only. The name, id and currency come from the
    // main details, with no basket item.
    eventValues[AFInAppEventParameterName.PRICE] =
      AnalyticsUtils.getPrice(localProductSecondaryDetails)
    eventValues[AFInAppEventParameterName.CONTENT] =
      AnalyticsUtils.getProductName(null, localProductMainDetails)
    eventValues[AFInAppEventParameterName.CONTENT_ID] =
      AnalyticsUtils.getProductId(null, localProductMainDetails)
    // Category here is resolved from the main and secondary details, not from a basket item plus
    // main details as in the shared fill.
    eventValues[AFInAppEventParameterName.CONTENT_TYPE] =
      AnalyticsUtils.getProductCategory(localProductMainDetails, localProductSecondaryDetails)
    eventValues[AFInAppEventParameterName.CURRENCY] =
      AnalyticsUtils.getProductCurrencySymbol(null, localProductMainDetails)
    return eventValues
  }

  @JvmStatic
  fun trackAppsFlyerWishlistEvent(wishListItem: WishListItemToUpdate): MutableMap<String, Any?> {
    val eventValues = hashMapOf<String, Any?>()
    // Falls back to the product set price when the item price is null, then passes the result
    // through cleanPriceValue.
    eventValues[AFInAppEventParameterName.PRICE] = AnalyticsUtils.cleanPriceValue(wishListItem.price ?: wishListItem.productSetPrice)
    eventValues[AFInAppEventParameterName.CONTENT] = wishListItem.name
    // The variant id, not a product id, is sent as the content id for wishlist events.
    eventValues[AFInAppEventParameterName.CONTENT_ID] = wishListItem.variantId
    eventValues[AFInAppEventParameterName.CONTENT_TYPE] = wishListItem.category
    eventValues[AFInAppEventParameterName.CURRENCY] = wishListItem.currency
    return eventValues
  }
}
