package fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData

/** Availability, variations, prices and promotions of a product or a product set. */
data class PdpProductSecondaryDetails(
    @SerializedName("id") val id: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("c_masterId") val cMasterId: String?,
    @SerializedName("c_price") val cPrice: Double?,
    @SerializedName("c_salesPrice") val cSalesPrice: Double?,
    @SerializedName("c_variantInfo") val cVariantInfo: List<CVariantInfo?>?,
    @SerializedName("c_deliveryAvailabilityData") val cDeliveryAvailabilityData: CDeliveryAvailabilityData?,
    @SerializedName("set_products") val setProducts: List<PdpProductSecondaryDetails>?
)
