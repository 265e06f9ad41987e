/*
 * Builds a product's promotion message from its applied discount. It also finds locally stored
 * products that the remote basket lacks or holds with different engraving, checks whether a coupon
 * is already used, and decides whether VAT is shown. The methods work independently. The engraving
 * check decodes the remote engraving JSON with Gson and compares the result with the local
 * EngravingDetails.
 */
package fr.valnodor.aoc2.utils

import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.local.LocalPriceAdjustment
import fr.valnodor.aoc2.data.basket.remote.Discount
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

object BasketUtils {
    /**
     * Get the promotion message of any kind for a product
     * */
    @JvmStatic
    fun getPromoMessage(
        localBasketItem: LocalBasketItem,
        localPriceAdjustment: LocalPriceAdjustment
    ): StringData? {
        // The applied discount is destructured into type, fixed price and percentage, and only the
        // fields matching the type are read below.
        val (type, price, percentageDiscount) = localPriceAdjustment.getAppliedDiscount()
        var productPromo: StringData? = null
        // The preferences are fetched from Koin on each call, because this object receives no
        // constructor injection.
        val aoc2SharedPreferences =
            KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

        // An item counts as a special-brand sale only when it has a current discount and the
        // preferences mark its brand as special. Such items get the sale message, which carries no
        // product name.
        val isSpecialBrandItem =
            localBasketItem.getcActualDiscount() != null && aoc2SharedPreferences.isSpecialBrand(
                localBasketItem.getBrand()
            )
        when (type) {
            Discount.Type.percentage -> {
                val replaceParams = HashMap<String, String>()
                // The percentage value, followed by a % sign, fills the {{discount}} placeholder.
                replaceParams["{{discount}}"] = percentageDiscount.toString() + "%"
                if (isSpecialBrandItem) {
                    productPromo =
                        StringData(R.string.checkout_coupon_sku_sale_discount, replaceParams)
                } else {
                    replaceParams["{{product}}"] = localBasketItem.getItemText()
                    productPromo = StringData(R.string.checkout_coupon_sku_discount, replaceParams)
                }
            }
            Discount.Type.amount -> {
                val replaceParams = HashMap<String, String>()
                // Amount discounts are formatted in the item's own currency and suffixed with an
                // asterisk.
                replaceParams["{{discount}}"] =
                    CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                        localBasketItem.getCurrency(),
                        price
                    ) + "*"
                if (isSpecialBrandItem) {
                    productPromo =
                        StringData(R.string.checkout_coupon_sku_sale_discount, replaceParams)
                } else {
                    replaceParams["{{product}}"] = localBasketItem.getItemText()
                    productPromo = StringData(R.string.checkout_coupon_sku_discount, replaceParams)
                }
            }
            // Free-gift adjustments show the adjustment's own text instead of a resource string.
            Discount.Type.free -> productPromo =
                StringData(localPriceAdjustment.getPriceAdjustmentItemText())
            Discount.Type.bonus -> productPromo =
                StringData(R.string.checkout_coupon_sku_free)

            // Bonus-choice discounts have no message. Any other unmatched type also leaves
            // productPromo null, so both cases return null.
            Discount.Type.bonusChoice -> return null

            else -> {
            }
        }
        return productPromo
    }

    /**
     * Compares the product list from Dao with the remote basket. For Daos, also compares engraving details
     * @return the Dao products missing from [remoteBasket] or whose engraving details differ from the remote ones
     * @param [daoItemsList] list
     */
    @JvmStatic
    fun getDaoProductsMissingInRemoteBasket(
        remoteBasket: RemoteBasket,
        daoItemsList: MutableList<ProductToAddToBasketData>
    ): List<ProductToAddToBasketData> {
        // Holds the product ids present in the remote basket. A basket without items gives an
        // empty list, so every local product is returned.
        val missingDaoProducts = remoteBasket.getProductItems()?.map { it.getProductId() } ?: listOf()
        return daoItemsList.filter{
            // A local product is kept when its id is absent remotely, or when it is present but
            // its engraving differs from that of the remote item found under the same id.
            missingDaoProducts.contains(it.getProductId()).not() ||
                    !remoteAndDaoEngravingDetailsAreEqual(remoteBasket.getBasketItemByVariantId(it.getProductId())?.getEngraveDetails(),it.getEngravingDetails())
        }
    }

    @JvmStatic
    fun isCouponAlreadyUsed(
        couponCode: String?,
        remoteBasket: RemoteBasket?
    ): Boolean {
        // Returns true when the code appears among the coupon items or on an order price
        // adjustment. A null basket gives false.
        return remoteBasket?.getCoupon_items()?.any { it.getCode() == couponCode } == true ||
                remoteBasket?.getOrder_price_adjustments()?.any { it.getCoupon_code() == couponCode } == true
    }


    /**
     * Returns if the VAT info should be shown
     */
    @JvmStatic
    fun shouldShowVat(basket: LocalBasket): Boolean {
        val vatValue = basket.getcVATValue()
        val vatTitle = basket.getcVATTitle()

        // VAT is never shown for the KW, QA and OM sub-markets, whatever the basket holds.
        val isVatApplicable =
            when (MarketConfig.getSubMarket()) {
                "KW", "QA", "OM" -> false
                else -> true

            }

        // Both the VAT value and the VAT title must also be present.
        return isVatApplicable && vatValue != null && vatTitle != null
    }

    private fun remoteAndDaoEngravingDetailsAreEqual(
        remoteBasketEngraving: String?,
        daoEngravingDetails: EngravingDetails?
    ): Boolean {
        val gson = Gson()
        return when {
            // When both sides are null, neither side has engraving, and they count as equal.
            remoteBasketEngraving == null && daoEngravingDetails == null -> {
                //No remote data, nor Dao data
                true
            }
            else -> {
                // Gson returns null for a null JSON string. So when only the remote side is null,
                // the decoded value is null and the comparison gives false, because the local side
                // is non-null here.
                val remoteDecoded = gson.fromJson(remoteBasketEngraving,EngravingDetails::class.java)
                remoteDecoded == daoEngravingDetails
            }
        }
    }
}
