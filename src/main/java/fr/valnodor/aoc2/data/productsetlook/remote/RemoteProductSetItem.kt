package fr.valnodor.aoc2.data.productsetlook.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.ImageGroup
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag

/**
 * A product of a product set ("look"), with its default variant, prices and availability.
 */
data class RemoteProductSetItem(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("c_default_variant_id") val cDefaultVariantId: String?,
    @SerializedName("c_defaultVariationAttributeName") val defaultVariationAttributeName: String?,
    @SerializedName("c_displayName") val cDisplayName: String?,
    @SerializedName("c_variantsCount") val cVariantsCount: Int?,
    @SerializedName("c_price") val cPrice: Double?,
    @SerializedName("c_salesPrice") val cSalesPrice: Double?,
    @SerializedName("c_priorPrice") val cPriorPrice: Double?,
    @SerializedName("c_isPriorPriceProduct") val cIsPriorPriceProduct: Boolean?,
    @SerializedName("c_pricePerUnit") val cPricePerUnit: Double?,
    @SerializedName("c_pricePerQuantityUnit") val cPricePerQuantityUnit: String?,
    @SerializedName("c_engrave") val cEngrave: Boolean?,
    @SerializedName("c_productFlags") val productFlag: List<ProductFlag>?,
    @SerializedName("image_groups") val cImageGroups: List<ImageGroup>?,
    @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData?
)
