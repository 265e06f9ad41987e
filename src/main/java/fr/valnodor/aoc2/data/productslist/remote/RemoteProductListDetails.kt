/*
 * Gson fills one search hit from the answer, with the brand read through BrandDeserializer instead
 * of the default mapping. ProductsListRepository keeps a hit only when it has a default variant id
 * or a product id, and turns it into a LocalProductMainDetails for the tile; a scan takes the
 * first hit the same way. Prices, rating, flags, images and delivery data are all optional, so
 * every field may be null. The category fields and breadcrumb label describe where the product
 * sits in the catalogue tree.
 */
package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CBrand
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.WarehouseStock
import fr.valnodor.aoc2.utils.BrandDeserializer

/**
 * A product search hit, with what a product tile shows.
 */
data class RemoteProductListDetails(
    @SerializedName("product_id") val productId: String?,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("currency") val currency: String?,
    @JsonAdapter(BrandDeserializer::class)
    @SerializedName("c_brand") val brand: CBrand?,
    @SerializedName("image_groups") val imagesGroups: List<ImagesList>?,
    @SerializedName("c_productFlags") val productFlags: List<ProductFlag>?,
    @SerializedName("c_bvAverageRating") val averageRating: Double?,
    @SerializedName("c_bvReviewCount") val cBvReviewCount: Double?,
    @SerializedName("c_price") val cPrice: Double?,
    @SerializedName("c_salesPrice") val cSalesPrice: Double?,
    @SerializedName("c_minPrice") val cMinPrice: Double?,
    @SerializedName("c_realValuePrice") val cRealValuePrice: Double?,
    @SerializedName("c_actualDiscount") val cActualDiscount: Double?,
    @SerializedName("c_pricePerUnit") val cPricePerUnit: Double?,
    @SerializedName("c_pricePerQuantityUnit") val cPricePerQuantityUnit: String?,
    @SerializedName("c_totalPrice") val totalPrice: Double?,
    @SerializedName("c_variantsCount") val cVariantsCount: Int?,
    @SerializedName("c_variationTemplate") val cVariationTemplate: String?,
    @SerializedName("c_default_variant_id") val defaultVariantId: String?,
    @SerializedName("c_productSetCount") val productSetCount: Int?,
    @SerializedName("c_isProductSet") val isProductSet: Boolean?,
    @SerializedName("c_promoDetails") val promoDetails: String?,
    @SerializedName("c_shouldDisplayPromotionMessageAsPrice") val shouldDisplayPromotionMessageAsPrice: Boolean?,
    @SerializedName("c_engrave") val cEngrave: Boolean?,
    @SerializedName("c_disableBeautyBoard") val cDisableBeautyBoard: Boolean?,
    @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData?,
    @SerializedName("c_topCategory") val topCategory: String?,
    @SerializedName("c_category") val category: String?,
    @SerializedName("c_subCategory") val subCategory: String?,
    @SerializedName("c_breadcrumbLabel") val breadcrumbLabel: List<String>?
) {
    // Null when the hit has no delivery availability data or that data has no warehouse stock.
    fun getWarehouseStockInfo(): WarehouseStock? = cDeliveryAvailabilityData?.warehouseStock
}
