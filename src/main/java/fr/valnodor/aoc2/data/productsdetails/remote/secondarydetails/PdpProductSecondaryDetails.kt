package fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag

/** Availability, variations, prices and promotions of a product or a product set. */
data class PdpProductSecondaryDetails(
    @SerializedName("id") val id: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("c_masterId") val cMasterId: String?,
    @SerializedName("c_price") val cPrice: Double?,
    @SerializedName("c_salesPrice") val cSalesPrice: Double?,
    @SerializedName("c_variantInfo") val cVariantInfo: List<CVariantInfo?>?,
    @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData?,
    @SerializedName("set_products") val setProducts: List<PdpProductSecondaryDetails>?,
    @SerializedName("variants") val variants: List<RemoteProductDetailsMainDetails.Variant?>? = null,
    @SerializedName("variation_attributes") val variationAttributes: List<VariationAttribute>? = null,
    @SerializedName("c_actualDiscount") val cActualDiscount: Double? = null,
    @SerializedName("c_productFlags") val cProductFlags: List<ProductFlag>? = null,
    @SerializedName("c_brandLogo") val cBrandLogo: RemoteProductDetailsMainDetails.BrandLogo? = null,
    @SerializedName("c_brandApplicationLogo") val cBrandApplicationLogo: String? = null,
    @SerializedName("primary_category_id") val primaryCategoryId: String? = null,
    @SerializedName("c_promotionBanner") val cPromotionBanner: PromotionBanner? = null,
    @SerializedName("c_marketingBannerId") val cMarketingBannerId: String? = null
) {
    /** An attribute the variants vary by ("size", "color"...). */
    data class VariationAttribute(@SerializedName("id") val id: String?)

    /** The promotion banner of the product page, with its validity dates. */
    data class PromotionBanner(
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("legals") val legals: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("startDate") val startDate: String?,
        @SerializedName("endDate") val endDate: String?
    )
}
