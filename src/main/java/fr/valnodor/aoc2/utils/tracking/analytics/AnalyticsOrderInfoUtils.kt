/*
 * Builds analytics parameter maps from an order and its basket: two maps of named event fields, a
 * realtime map with short keys plus numbered per-product keys, and a checkout map whose keys start
 * with "af_". Each public builder reads Order and RemoteBasket through small private getters.
 * These lowercase text and turn missing data into "", 0.0, "n" or 0, so most values are filled
 * even when the order is null. On the realtime path, addRealTimeOrderEventsMaps fills order-level
 * keys in the caller's map, then hands the same map to getRealtimeProducts. Only getFavoriteStore
 * reads outside state, from shared preferences resolved through Koin.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.remote.BasketItem
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.StringUtils
import org.koin.java.KoinJavaComponent

/**
 * Holds no fields, so its methods can be called in any order and from any caller without setup.
 */
object AnalyticsOrderInfoUtils {

    /**
     * Keys mapped to null are still present in the map with a null value. With a null order, the
     * order-derived fields fall back to "", 0.0 or "n", while basket_id always comes from the
     * required basket.
     */
    fun getFbaEventsMap(order: Order?, basket: RemoteBasket) =
        mutableMapOf<String, Any?>(
            "basket_id" to basket.basketId,
            "transaction_id" to (getTransactionId(order)),
            "value" to getValue(order),
            "currency" to getCurrency(order),
            "shipping" to getShipping(order),
            "fid_program_subscription" to null,
            "order_shipping_method" to getShippingMethod(order),
            "order_shipping_provider" to getOrderShippingProvider(order),
            "coupon" to getCoupon(order),
            "order_promotion" to getPromotion(basket, order),
            "order_store_name" to null,
            "order_store_favorite" to getFavoriteStore(order),
            "order_delivery_country" to getDeliveryCountry(order),
            "order_address_saved" to getAddressSaved(order),
            "order_billing_country" to getBillingCountry(order),
            "order_payment_method" to getPaymentMethod(order),
            "order_payment_label" to getOrderPaymentLabel(order),
            "order_account_creation" to null,
            "order_credit_card_saved" to null,
            "order_samples" to getSamples(order),
            "order_samples_number" to getSamplesNumber(order),
            "has_gift_wrap" to null,
            "gift_wrap_color" to null,
            "gift_wrap_message" to null,
            "order_reorder" to null,
        )

    /**
     * basket_amount and basket_products are null when the order is null, because only basket_id
     * and basket_brands read the basket.
     */
    fun getFbaCartOrderedMap(order: Order?, basket: RemoteBasket) =
        mutableMapOf<String, Any?>(
            "transaction_id" to (getTransactionId(order)),
            "basket_id" to basket.basketId,
            "basket_amount" to order?.orderTotal,
            "basket_products" to order?.productItems?.size,
            "basket_brands" to getBasketBrands(basket)
        )

    @JvmStatic
    fun getBasketBrands(basket: RemoteBasket): Int {
        // distinctBy treats a null cBrand as a key of its own, so brands A, A, B and null give 3.
        // A null productItems list gives 0.
        val diffCBrands = basket.productItems?.distinctBy { it.cBrand }
        return diffCBrands?.size ?: 0
    }

    /**
     * Writes into and returns the caller's own map. The caller must set "cg" first, because the
     * amount, coupon, promotion and product keys all read it to decide whether to fall back to
     * basket data when there is no order.
     */
    fun addRealTimeOrderEventsMaps(
        realTimeEventsMap: MutableMap<String, String>,
        order: Order?,
        basket: RemoteBasket?,
        isPurchaseEvent: Boolean,
        isCheckOutPage: Boolean
    ): Map<String, String> {
        // A purchase gets the plain lowercased order number. A checkout page that is not a
        // purchase gets the value hashed through the sha256 extension from StringUtils. Any other
        // screen gets "".
        realTimeEventsMap["trid"] =
            if (isPurchaseEvent) {
                getTransactionId(order)
            } else if (isCheckOutPage) {
                with(StringUtils) { getTransactionId(order).sha256() }
            } else {
                ""
            }
        // The "cg" check inside getAmountForRealTIme is an exact, case-sensitive match on
        // "checkout".
        realTimeEventsMap["ta"] = getAmountForRealTIme(order, basket, realTimeEventsMap["cg"])
        // The value is written as a Double string, so a missing shipping total shows as "0.0".
        realTimeEventsMap["ts"] = getShipping(order).toString()
        // The coupon is only sent for purchase events. Without an order, it is taken from the
        // basket only when "cg" lowercases to "checkout".
        realTimeEventsMap["tc"] =
            if (isPurchaseEvent) {
                if (order == null) {
                    if (realTimeEventsMap["cg"]?.lowercase() == "checkout") {
                        getCoupon(order, basket)
                    } else {
                        ""
                    }
                } else {
                    getCoupon(order, basket)
                }
            } else {
                ""
            }
        realTimeEventsMap["tpm"] = getPaymentMethod(order)
        realTimeEventsMap["tsm"] = getShippingMethod(order)
        // With no basket there is nothing to judge promotions from, so the key is set to "".
        realTimeEventsMap["tp"] = basket?.let {
            getPromotionForRealtime(it, order, realTimeEventsMap["cg"], isPurchaseEvent)
        } ?: ""

        // Product keys come from the order's items when there is an order, and from the basket's
        // items only on a checkout screen. Otherwise no product keys are added.
        if (order != null) {
            getRealtimeProducts(realTimeEventsMap, basket, order, order.productItems, isPurchaseEvent)
        } else if (realTimeEventsMap["cg"]?.lowercase() == "checkout") {
            getRealtimeProducts(
                realTimeEventsMap,
                basket,
                order,
                basket?.productItems?.toList(),
                isPurchaseEvent
            )
        }

        return realTimeEventsMap
    }

    /**
     * When there is no order, the basket's productTotal is used only on the checkout template. All
     * other cases without an order give "".
     */
    private fun getAmountForRealTIme(
        order: Order?,
        basket: RemoteBasket?,
        screenTemplate: String?
    ): String {
        val amount: String
        if (order != null) {
            amount = order.orderTotal?.toString() ?: ""
        } else {
            if (basket != null && screenTemplate != null && screenTemplate == "checkout") {
                amount = basket.productTotal?.toString() ?: ""
            } else {
                amount = ""
            }
        }
        return amount
    }

    /**
     * Uses the same four labels as getPromotion, but takes the coupon from getCoupon(order,
     * basket). It returns "" outside purchase events and the checkout template. For example, one
     * item with cSalesPrice 5.0 and no coupon gives "crossed out price".
     */
    private fun getPromotionForRealtime(
        basket: RemoteBasket,
        order: Order?,
        screenTemplate: String?,
        isPurchaseEvent: Boolean
    ): String {
        val hasPromotion: String
        if (isPurchaseEvent || (screenTemplate != null && screenTemplate == "checkout")) {
            val isThereProductPromotion = isThereProductPromotion(basket)
            val couponCode = getCoupon(order, basket)

            hasPromotion = if (isThereProductPromotion && couponCode != "") {
                "coupon code and crossed out price"
            } else if (isThereProductPromotion && couponCode == "") {
                "crossed out price"
            } else if (!isThereProductPromotion && couponCode != "") {
                "coupon code"
            } else {
                "without promotion"
            }
        } else {
            hasPromotion = ""
        }

        return hasPromotion
    }

    /**
     * Lowercased so the purchase id and the hashed checkout id are built from the same text.
     */
    private fun getTransactionId(order: Order?): String {
        return order?.orderNo?.lowercase() ?: ""
    }

    fun getCurrency(order: Order?) = order?.currency?.lowercase() ?: ""

    fun getValue(order: Order?) = order?.orderTotal ?: 0.0

    private fun getShipping(order: Order?) = order?.shippingTotal ?: 0.0

    private fun getShippingMethod(order: Order?): String {
        // firstOrNull() gives null when the order has a shipments list that is empty, so the
        // result is then "" as for nulls.
        return order?.shipments?.firstOrNull()?.shipping_method?.cGtmShippingMethodName?.lowercase()
            ?: ""
    }

    /**
     * Prefers the first shipment's cGtmShippingProvider and falls back to its cTransporter. If
     * neither is set, it returns "".
     */
    private fun getOrderShippingProvider(order: Order?): String {
        val commercialShippingMethodName =
            order?.shipments?.firstOrNull()?.shipping_method?.cGtmShippingProvider?.lowercase()
        return if (commercialShippingMethodName != null) {
            commercialShippingMethodName
        } else {
            val technicalShippingMethodName = order?.shipments?.firstOrNull()?.shipping_method?.cTransporter?.lowercase()
            if (technicalShippingMethodName != null) {
                technicalShippingMethodName
            } else {
                ""
            }
        }
    }

    /**
     * Joins every non-empty coupon code with "/" and lowercases the result, so codes "A", "" and
     * "B" give "a/b". getCouponForRealtime, by contrast, keeps only the first code and leaves its
     * case unchanged.
     */
    private fun getCoupon(order: Order?): String {
        return order?.coupon_items
            ?.filterNotNull()
            ?.filter { it.code != "" }
            ?.joinToString("/") { it.code }
            ?.lowercase() ?: ""
    }

    /**
     * Crossed-out prices come from the basket, while the coupon comes only from the order. A null
     * order therefore can never yield a coupon label.
     */
    private fun getPromotion(basket: RemoteBasket, order: Order?): String {
        val isThereProductPromotion = isThereProductPromotion(basket)
        val couponCode = getCoupon(order)

        return if (isThereProductPromotion && couponCode != "") {
            "coupon code and crossed out price"
        } else if (isThereProductPromotion && couponCode == "") {
            "crossed out price"
        } else if (!isThereProductPromotion && couponCode != "") {
            "coupon code"
        } else {
            "without promotion"
        }
    }

    /**
     * The preference is resolved from Koin on every call. The result is "y" only when a favorite
     * id is stored and equals the id of the first shipment's shipping address.
     */
    private fun getFavoriteStore(order: Order?): String {
        val aoc2SharedPreferences by KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java)
        val favStoreId = aoc2SharedPreferences.myFavoriteStoreId
        var favoriteStore = "n"
        if (favStoreId != null) {
            val orderStoreId = order?.shipments?.firstOrNull()?.shipping_address?.id
            if (favStoreId == orderStoreId) {
                favoriteStore = "y"
            }
        }
        return favoriteStore
    }

    private fun getDeliveryCountry(order: Order?) =
        order?.shipments?.firstOrNull()?.shipping_address?.country_code?.value?.lowercase() ?: ""

    /**
     * The result is "n" when there is no shipment or address, or when addressId is null or empty.
     */
    private fun getAddressSaved(order: Order?) =
        if (order?.shipments?.firstOrNull()?.shipping_address?.addressId?.isNotEmpty() == true) "y" else "n"

    private fun getBillingCountry(order: Order?) =
        order?.billingAddress?.country_code?.value?.lowercase() ?: ""

    /**
     * Ids are matched case-insensitively, and unknown ids are dropped. CREDIT_CARD plus paypal
     * gives "credit card/paypal", a list of only unknown ids gives "", and null instruments give
     * "".
     */
    private fun getPaymentMethod(order: Order?): String {
        return order?.paymentInstruments?.run {
            mutableListOf<String>().apply {
                this@run.forEach {
                    when (it.paymentMethodId?.uppercase()) {
                        "CREDIT_CARD" -> add("credit card")
                        "GIFT_CERTIFICATE" -> add("gift card")
                        "PAYPAL" -> add("paypal")
                        "CASHONDELIVERY" -> add("cash on delivery")
                    }
                }
            }.joinToString("/").lowercase()
        } ?: ""
    }

    /**
     * Fills order_payment_label with the same text as order_payment_method.
     */
    private fun getOrderPaymentLabel(order: Order?) = getPaymentMethod(order)

    /**
     * An item counts as promoted when its cSalesPrice is present and not 0.0.
     */
    private fun isThereProductPromotion(basket: RemoteBasket) =
        basket.productItems?.any { it.cSalesPrice != null && it.cSalesPrice != 0.0 } ?: false

    /**
     * Null items pass through the filter as false, so they are not counted.
     */
    private fun getSamplesNumber(order: Order?) =
        (order?.productItems?.filter { it?.cSample == true })?.size ?: 0

    private fun getSamples(order: Order?) =
        if (getSamplesNumber(order) > 0) "y" else "n"

    /**
     * cProductGrossUnitPrice wins when present. Otherwise, if both discounted totals exist, the
     * smaller is divided by quantity: after-item 30.0, after-order 24.0 and quantity 2 give 12.0.
     * Quantity must be non-null in that branch.
     */
    private fun getItemComputePrice(item: BasketItem): Double? {
        val old_price = item.priceAfterItemDiscount
        val new_price = item.price_after_order_discount
        val quantity = item.quantity

        return if (item.cProductGrossUnitPrice != null) {
            item.cProductGrossUnitPrice
        } else if (new_price != null && old_price != null) {
            if (new_price < old_price) {
                new_price / quantity!!
            } else if (old_price < new_price) {
                old_price / quantity!!
            } else {
                old_price / quantity!!
            }
        } else {
            item.price
        }
    }

    /**
     * Keys are numbered from 1 in list order, for example prod1_brand and then prod2_brand. Null
     * fields go through toString and are stored as the text "null".
     */
    private fun getRealtimeProducts(
        realTimeEventsMap: MutableMap<String, String>,
        basket: RemoteBasket?,
        order: Order?,
        productItems: List<BasketItem>?,
        isPurchaseEvent: Boolean
    ): Map<String, String> {
        productItems?.mapIndexed { index, basketItem ->
            val actualProductNumber = index + 1
            realTimeEventsMap["prod${actualProductNumber}_brand"] =
                basketItem.cBrand?.name.toString()
            realTimeEventsMap["prod${actualProductNumber}_name"] =
                basketItem.product_name.toString()
            realTimeEventsMap["prod${actualProductNumber}_cat"] =
                basketItem.variantBreadCrumbTrail
            realTimeEventsMap["prod${actualProductNumber}_pid"] =
                basketItem.c_pid.toString()
            realTimeEventsMap["prod${actualProductNumber}_price_ati"] =
                getItemComputePrice(basketItem).toString()
            realTimeEventsMap["prod${actualProductNumber}_quantity"] =
                basketItem.quantity.toString()
            realTimeEventsMap["prod${actualProductNumber}_sku"] =
                basketItem.productId.toString()
            realTimeEventsMap["prod${actualProductNumber}_skuname"] =
                basketItem.cSkuName.toString()
            // Only purchase events carry a coupon. It is the first non-empty code, taken from the
            // order when there is one and otherwise from the basket.
            realTimeEventsMap["prod${actualProductNumber}_cp"] =
                if (isPurchaseEvent) {
                    if (order != null) {
                        order.coupon_items.getCouponForRealtime()
                    } else {
                        basket?.coupon_items?.toList().getCouponForRealtime()
                    }
                } else {
                    ""
                }
            // The same order-level promotion label is repeated on every product.
            realTimeEventsMap["prod${actualProductNumber}_pp"] = basket?.let {
                getPromotionForRealtime(it, order, realTimeEventsMap["cg"], isPurchaseEvent)
            } ?: ""
        }
        return realTimeEventsMap
    }

    // Returns the code of the first non-empty coupon as is, or an empty string if there is none
    private fun List<CouponItem?>?.getCouponForRealtime() =
        this?.filterNotNull()
            ?.filter { it.code != "" }
            ?.let { if (it.isNotEmpty()) it.first().code else it.joinToString("/").lowercase() }
            ?: ""

    /**
     * The basket coupon counts only when the basket has at least one item. When there is an order,
     * its coupons replace the basket's, even if that gives "".
     */
    private fun getCoupon(order: Order?, basket: RemoteBasket?): String {
        var coupon = basket?.productItems?.takeIf { basketItems ->
            basketItems.isNotEmpty()
        }?.run {
            basket?.coupon_items?.toList().getCouponForRealtime()
        } ?: ""
        if (order != null) {
            coupon = order.coupon_items.getCouponForRealtime()
        }
        return coupon
    }

    /**
     * These getters default missing totals to 0.0 so that getRevenue can subtract without null
     * checks.
     */
    private fun getOrderTotalValue(order: Order) = order.orderTotal ?: 0.0
    private fun getShippingTotalValue(order: Order) = order.shippingTotal ?: 0.0
    private fun getAdjustedMerchandizeTotalTaxValue(order: Order) =
        order.adjustedMerchandizeTotalTax ?: 0.0

    /**
     * Revenue is the order total minus shipping minus adjusted merchandise tax, so 100.0, 5.0 and
     * 15.0 give 80.0. It is null when there is no order.
     */
    private fun getRevenue(order: Order?) = order?.let {
        getOrderTotalValue(it) - getShippingTotalValue(it) -
            getAdjustedMerchandizeTotalTaxValue(it)
    }

    /**
     * The content arrays follow the basket's item order. The coupon uses the joined, lowercased
     * form from getCoupon(order), and af_class is always "New".
     */
    @JvmStatic
    fun fillAppsFlyerCheckoutEvent(
        order: Order?,
        basket: RemoteBasket
    ): MutableMap<String, Any?> =
        mutableMapOf(
            "af_revenue" to getRevenue(order),
            "af_price" to getValue(order),
            "af_content_id" to basket.productItems?.map { it.productId }
                ?.toTypedArray(),
            "af_content_type" to basket.productItems?.map { it.variantBreadCrumbTrail }
                ?.toTypedArray(),
            "af_currency" to getCurrency(order),
            "af_quantity" to basket.basketItemsQuantitiesTotal,
            "af_order_id" to order?.orderNo,
            "af_class" to "New",
            "af_coupon_code" to getCoupon(order)
        )
}
