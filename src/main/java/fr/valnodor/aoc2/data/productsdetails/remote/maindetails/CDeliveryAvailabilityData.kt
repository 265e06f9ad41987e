package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName

/** Home and store availability of a product variant. */
data class CDeliveryAvailabilityData(
    @SerializedName("warehouseStock") val warehouseStock: WarehouseStock?,
    @SerializedName("currentStoreStock") val currentStoreStock: CurrentStoreStock?,
    @SerializedName("isWebExclusive") val isWebExclusive: Boolean?,
    @SerializedName("availableInAllStoresStock") val availableInAllStoresStock: Boolean?,
    @SerializedName("isValidPrice") val isValidPrice: Boolean
)
