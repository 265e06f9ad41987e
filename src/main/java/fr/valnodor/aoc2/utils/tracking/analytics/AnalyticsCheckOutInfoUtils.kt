/*
 * Builds checkout event maps from a RemoteBasket. The base map holds the basket ID, total and
 * currency, and the progress map extends that base with the step and card expiry. A separate map
 * uses AppsFlyer keys.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import kotlin.jvm.JvmStatic

object AnalyticsCheckOutInfoUtils {

    fun getBeginCheckoutFBSEventInfoMap(basket: RemoteBasket) =
        HashMap<String, Any?>().apply {
            this["basket_id"] = basket.basketId
            this["value"] = basket.order_total
            this["currency"] = basket.currency
        }

    @JvmStatic
    fun getCheckoutProgressFBSEventInfoMap(basket: RemoteBasket, stepNumber: Int) =
        getBeginCheckoutFBSEventInfoMap(basket).apply {
            this["credit_card_expired"] = basket.creditCardInfo?.expired ?: ""
            this["checkout_step"] = stepNumber
        }


    @JvmStatic
    fun fillAppsFlyerCheckoutEvent(basket: RemoteBasket) = HashMap<String, Any?>().apply {
        this["af_price"] = basket.order_total
        // Both arrays follow the productItems order, so index i in each refers to the same item.
        // Both are null when the basket has no item list.
        this["af_content_id"] = basket.productItems?.map { it.productId }?.toTypedArray()
        this["af_content_type"] = basket.productItems?.map { it.variantBreadCrumbTrail }?.toTypedArray()
        this["af_currency"] = basket.currency
        this["af_quantity"] = basket.basketItemsQuantitiesTotal
    }
}
