/*
 * Carries a single product id, which Gson reads from the productID key.
 */
package fr.valnodor.aoc2.data.purchaseHistory.remote

import com.google.gson.annotations.SerializedName

data class RNExpressCheckoutProductParams(
    @SerializedName("productID") val productID: String?
)
