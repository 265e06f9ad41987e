package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.remote.BasketItem
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.utils.FbaUtils
import fr.valnodor.aoc2.utils.ProductUtils
import fr.valnodor.aoc2.utils.StringUtils

object AnalyticsOrderProductItemUtils {

    /**
     * Function that returns the map containing order product info to be sent to
     * FBA Tracking Tool.
     */
    fun getFbaOrderProductItemMap(
        productItem: BasketItem, order: Order
    ) = HashMap<String, Any?>().apply {
        this["item_id"] = productItem.c_pid

        this["item_name"] = productItem.product_name
        this["item_variant"] = productItem.productId
        this["product_sku_name"] = productItem.cSkuName
        this["product_sku_availability"] = null
        // Unit price: discounted line total divided by quantity, e.g. 30.0 for 3 items is 10.0.
        // Throws if quantity is null while the total is set.
        this["price"] = getProductPrice(productItem)
        this["product_initial_price"] =
            productItem.cPrice
        this["product_discount"] = getProductDiscount(productItem)
        this["product_special_promo"] = getProductSpecialPromo(productItem)
        this["product_special_promo_name"] = getProductSpecialPromoName(productItem)
        this["currency"] = getCurrency(order)
        this["item_brand"] = getProductBrand(productItem)
        this["item_category"] = getProductCategory(productItem)
        this["quantity"] = FbaUtils.fbaIntToDouble(productItem.quantity)
        this["product_promotion"] = getProductPromotion(productItem, order)
        this["coupon"] = getProductCouponCode(productItem)
        this["transaction_id"] = getTransactionId(order)
        this["product_customizable"] = isProductCustomizable(productItem)
        this["product_customized"] = null
        this["product_customization_price"] = null
        this["product_instock"] = ""
    }

    private fun getTransactionId(order: Order?) = order?.orderNo?.lowercase() ?: ""

    fun getCurrency(order: Order?) =
        order?.currency?.lowercase() ?: ""

    /*
     * Function that calculates the product promotion tag
     * Tags may be one of 4:
     * 1) without promotion: this tag indicates there is no product promotion on current product
     * 2) crossed out price: this tag indicates that the current product has a sales price
     * 3) coupon code: this tag indicates that current product cart has a coupon applied
     * 4) coupon code and crossed out price: this tag indicates that the current product has both a sales
     * price and a coupon code was applied to the cart
     * */
    private fun getProductPromotion(productItem: BasketItem, order: Order): String {
        return (if (!isThereProductPromotion(productItem) && order.coupon_items == null) {
            "without promotion"
        } else if (isThereProductPromotion(productItem) && order.coupon_items == null) {
            "crossed out price"
        } else if (!isThereProductPromotion(productItem) && order.coupon_items != null) {
            "coupon code"
        } else {
            "coupon code and crossed out price"
        }).lowercase()
    }

    private fun getProductPrice(productItem: BasketItem) =
        productItem.priceAfterItemDiscount?.div(productItem.quantity!!)

    private fun getProductDiscount(productItem: BasketItem) =
        if (isThereProductPromotion(productItem)) {
            // Only reached when the sales price is non-null and non-zero, so the !! holds; a null
            // price gives 0.0.
            productItem.price?.minus(productItem.cSalesPrice!!) ?: 0.0
        } else 0.0

    private fun getProductSpecialPromo(productItem: BasketItem) =
        if (isThereProductPromotion(productItem)) 1 else 0

    private fun getProductSpecialPromoName(productItem: BasketItem): String {
        val flag = ProductUtils.getDynamicFlag(productItem.cProductFlag)
        return if (flag == null) {
            ""
        } else {
            // The AOC text wins over text1; if neither is filled, the name is "".
            if (StringUtils.isFilled(flag.textAoc)) flag.textAoc
            else if (StringUtils.isFilled(flag.text1)) flag.text1
            else ""
        }
    }

    private fun getProductBrand(productItem: BasketItem) = productItem.cBrand?.name?.lowercase()

    private fun getProductCategory(productItem: BasketItem) =
        productItem.variantBreadCrumbTrail.lowercase()

    private fun isProductCustomizable(productItem: BasketItem) =
        if (productItem.cEngrave == true) "y" else "n"

    private fun getProductCouponCode(productItem: BasketItem) =
        productItem.price_adjustments?.getOrNull(0)?.coupon_code ?: ""

    private fun isThereProductPromotion(productItem: BasketItem) =
        productItem.cSalesPrice ?: 0.0 != 0.0
}
