package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Home delivery availability: a StockStatus status and its delivery message. */
data class WarehouseStock(
    @SerializedName("status") val status: String?,
    @SerializedName("deliveryMsg") val deliveryMsg: String?
) : Serializable
