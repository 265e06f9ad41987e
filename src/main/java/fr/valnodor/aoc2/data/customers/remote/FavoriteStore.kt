/*
 * Gson fills storeId from the c_favStoreId JSON key; it may be null.
 */
package fr.valnodor.aoc2.data.customers.remote

import com.google.gson.annotations.SerializedName

data class FavoriteStore(
    @SerializedName("c_favStoreId") val storeId: String?
)
