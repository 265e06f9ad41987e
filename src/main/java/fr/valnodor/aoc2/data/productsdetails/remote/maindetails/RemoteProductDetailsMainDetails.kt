/*
 * Gson fills this model from a product answer. Keys starting with c_ are custom attributes, and
 * the c_brand value goes through BrandDeserializer instead of the default mapping.
 * ProductDetailsRepository parses both its main details call and its availability call into this
 * type, reading only the delivery availability data from the second. RNReviewsInitialData hands
 * the model on to the React Native reviews screens. Every field is nullable, so a missing key
 * reads as null. The id, engraving and airplane approval fields are var and can be changed after
 * parsing. Images come in three lists, the standard one and two custom ones, each grouped by view
 * type.
 */
package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.CVariantInfo
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag
import fr.valnodor.aoc2.utils.BrandDeserializer

/**
 * A product of the commerce API with what the product details screen shows.
 */
data class RemoteProductDetailsMainDetails(
    @SerializedName("id") var id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("long_description") val longDescription: String?,
    @SerializedName("inventory") val inventory: Inventory?,
    @SerializedName("variants") val variants: List<Variant?>?,
    @SerializedName("recommendations") val recommendations: List<Recommendation?>?,
    @SerializedName("product_links") val productsLinks: List<ProductLink?>?,
    @SerializedName("image_groups") val imageGroups: MutableList<ImageGroup?>?,
    @SerializedName("c_imageGroups") val cImageGroups: MutableList<ImageGroup?>?,
    @SerializedName("c_defaultVariantImageGroups") val cDefaultVariantImageGroups: MutableList<ImageGroup?>?,
    @JsonAdapter(BrandDeserializer::class)
    @SerializedName("c_brand") val cBrand: CBrand?,
    @SerializedName("c_brandLogo") val cBrandLogo: BrandLogo?,
    @SerializedName("c_price") val cPrice: Double?,
    @SerializedName("c_salesPrice") val cSalesPrice: Double?,
    @SerializedName("c_priorPrice") val cPriorPrice: Double?,
    @SerializedName("c_minPrice") val cMinPrice: Double?,
    @SerializedName("c_realValuePrice") val cRealValuePrice: Double?,
    @SerializedName("c_actualDiscount") val cActualDiscount: Double?,
    @SerializedName("c_pricePerUnit") val cPricePerUnit: Double?,
    @SerializedName("c_pricePerQuantityUnit") val cPricePerQuantityUnit: String?,
    @SerializedName("c_engrave") var cEngrave: Boolean?,
    @SerializedName("c_disableBeautyBoard") val cDisableBeautyBoard: Boolean?,
    @SerializedName("c_excludedFromPromotion") val cExcludedFromPromotion: Boolean?,
    @SerializedName("c_productFlags") val cProductFlags: List<ProductFlag>?,
    @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData?,
    @SerializedName("c_variantInfo") val cVariantInfo: List<CVariantInfo?>?,
    @SerializedName("c_bvAverageRating") val cBvAverageRating: Double?,
    @SerializedName("c_bvReviewCount") val cBvReviewCount: Double?,
    @SerializedName("c_default_variant_id") val cDefaultVariantId: String?,
    @SerializedName("c_defaultVariationAttributeName") val cDefaultVariationAttributeName: String?,
    @SerializedName("c_variantName") val variantName: String?,
    @SerializedName("c_youtube1") val youtube1: String?,
    @SerializedName("c_youtube2") val youtube2: String?,
    @SerializedName("c_youtube3") val youtube3: String?,
    @SerializedName("c_ingredients") val cIngredients: String?,
    @SerializedName("c_testResults") val cTestResults: String?,
    @SerializedName("c_olfactoryNotes") val cOlfactoryNotes: String?,
    @SerializedName("c_usage") val cUsage: String?,
    @SerializedName("c_composition") val cComposition: String?,
    @SerializedName("c_productWhyDoWeLoveIt") val cProductWhyDoWeLoveIt: String?,
    @SerializedName("c_tips") val cTips: String?,
    @SerializedName("c_moreInfo") val cMoreInfo: String?,
    @SerializedName("c_productDetails") val cProductDetails: String?,
    @SerializedName("c_airplaneApprovalEnabled") var airplaneApprovalEnabled: Boolean?,
    @SerializedName("c_itemCategory") val cItemCategory: ItemCategory?,
    @SerializedName("type") val type: ProductType? = null
) {
    /** Home delivery stock of the product, or null when the API gave no availability. */
    fun getWarehouseStockInfo(): WarehouseStock? = cDeliveryAvailabilityData?.warehouseStock

    // Only the orderable flag of the inventory object is read; Gson drops its other keys.
    data class Inventory(@SerializedName("orderable") val orderable: Boolean?)

    // Each variant is identified by its product id, and its variation values carry the label shown
    // for it. Its price is null when the answer gives none.
    data class Variant(
        @SerializedName("product_id") val productId: String?,
        @SerializedName("orderable") val orderable: Boolean?,
        @SerializedName("variation_values") val variationValues: VariationValues?,
        @SerializedName("price") val price: Double? = null
    )

    // Only the display name of a variation value is kept.
    data class VariationValues(@SerializedName("displayName") val displayName: String?)

    // Only the recommended product's id is kept.
    data class Recommendation(@SerializedName("recommended_item_id") val recommendedItemId: String?)

    // Only the target product's id is kept from each product link.
    data class ProductLink(@SerializedName("target_product_id") val targetProductId: String?)

    /** What kind of product this is: a master with variants, a variant, a set... */
    data class ProductType(
        @SerializedName("master") val master: Boolean?,
        @SerializedName("variant") val variant: Boolean?,
        @SerializedName("set") val set: Boolean?
    )

    // Only the thumbnail URL of the brand logo is read.
    data class BrandLogo(@SerializedName("thumbnail") val thumbnail: String?)

    // The breadcrumb labels are kept in a mutable list, so callers can change them in place.
    data class ItemCategory(@SerializedName("breadcrumbLabel") val breadcrumbLabel: MutableList<String>?)
}
