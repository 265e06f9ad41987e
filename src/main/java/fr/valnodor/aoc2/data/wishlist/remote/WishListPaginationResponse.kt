/*
 * Gson models of one page of wish list items. total gives the full count, and each item wraps the
 * product document with what its tile shows: prices, discount, unit price, images, flags and
 * delivery data. Both the item list and its entries may be null, so readers need to skip null
 * items. c_brand is read through BrandDeserializer rather than by Gson's default mapping.
 */
package fr.valnodor.aoc2.data.wishlist.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CBrand
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.ImageGroup
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag
import fr.valnodor.aoc2.utils.BrandDeserializer

/** A page of the customer's wish list items. */
data class WishListPaginationResponse(
    @SerializedName("data") val data: List<Data?>?,
    @SerializedName("total") val total: Int?
) {
    /**
     * One wish list entry. Its id and its product's id come from separate keys at different levels
     * of the JSON, and product is null when the entry has none.
     */
    data class Data(
        @SerializedName("id") val id: String?,
        @SerializedName("product") val product: Product?
    ) {
        /** The product document of a wish list item, with what its tile shows. */
        data class Product(
            @SerializedName("id") val id: String?,
            @SerializedName("name") val name: String? = null,
            @SerializedName("currency") val currency: String? = null,
            @JsonAdapter(BrandDeserializer::class)
            @SerializedName("c_brand") val cBrand: CBrand? = null,
            @SerializedName("c_price") val cPrice: Double? = null,
            @SerializedName("c_salesPrice") val cSalesPrice: Double? = null,
            @SerializedName("c_realValuePrice") val cRealValuePrice: Double? = null,
            @SerializedName("c_actualDiscount") val cActualDiscount: Double? = null,
            @SerializedName("c_pricePerUnit") val cPricePerUnit: Double? = null,
            @SerializedName("c_pricePerQuantityUnit") val cPricePerQuantityUnit: String? = null,
            @SerializedName("image_groups") val imageGroups: List<ImageGroup?>? = null,
            @SerializedName("c_productFlags") val cProductFlags: List<ProductFlag>? = null,
            @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData? = null
        )
    }
}
