package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Home and store availability of a product variant (serializable: the click and collect screen hands the chosen store's back in its result). */
data class CDeliveryAvailabilityData(
    @SerializedName("warehouseStock") val warehouseStock: WarehouseStock?,
    @SerializedName("currentStoreStock") val currentStoreStock: CurrentStoreStock?,
    @SerializedName("isWebExclusive") val isWebExclusive: Boolean?,
    @SerializedName("availableInAllStoresStock") val availableInAllStoresStock: Boolean?,
    @SerializedName("isValidPrice") val isValidPrice: Boolean
) : Serializable
