/*
 * Wraps order details under the order key; both getters delegate to it and give null when it is
 * absent.
 */
package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

/** Parameters of the order details screen. */
class RNOrderData(
    @SerializedName("order") val order: RNOrderDetailsData?
) {
    fun getOrderId(): String? = order?.getOrderId()

    fun getOrderNumber(): String? = order?.getOrderNumber()
}
