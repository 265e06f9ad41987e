package fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote

import com.google.gson.annotations.SerializedName

/** Ship-from-store delivery chosen for the basket's shipment. */
data class ShipFromStoreShipmentDetailsRequestBody(
    @SerializedName("c_storeCode") val storeCode: String?,
    @SerializedName("c_deliveryDate") val deliveryDate: String?,
    @SerializedName("c_pickingLimitDate") val pickingLimitDate: String?,
    @SerializedName("c_startHour") val startHour: String?,
    @SerializedName("c_endHour") val endHour: String?
)
