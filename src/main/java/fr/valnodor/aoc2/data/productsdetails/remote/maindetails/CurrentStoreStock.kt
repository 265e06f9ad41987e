package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Availability in the selected store: a StockStatus status and the quantity left. */
data class CurrentStoreStock(
    @SerializedName("status") var status: String? = null,
    @SerializedName("quantity") var quantity: Int? = null,
    @SerializedName("selectedStoreId") var selectedStoreId: String? = null,
    @SerializedName("selectedStoreName") var selectedStoreName: String? = null,
    @SerializedName("storeAvailabilityMsg") var storeAvailabilityMsg: String? = null
) : Serializable
