/*
 * Gson fills the private fields; each getter prefers them over the deep-link fields and is null
 * only when both are.
 */
package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

/**
 * The order an order details screen opens on. React Native sends orderId and type; a deep link
 * gives uid and orderType, which stand in for them.
 */
class RNOrderDetailsData(
    @SerializedName("orderType") val orderType: String? = null,
    @SerializedName("uid") val uid: String? = null
) {
    @SerializedName("orderId")
    private val orderId: String? = null

    @SerializedName("type")
    private val type: String? = null

    @SerializedName("orderNumber")
    private val orderNumber: String? = null

    fun getOrderId(): String? = orderId ?: uid

    fun getType(): String? = type ?: orderType

    /**
     * Falls back to the resolved id, so a link with only uid "A1" gives "A1" as both id and
     * number.
     */
    fun getOrderNumber(): String? = orderNumber ?: getOrderId()
}
