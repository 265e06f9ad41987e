/*
 * Gson fills brandId from the c_preferredBrand JSON key; it may be null.
 */
package fr.valnodor.aoc2.data.customers.remote

import com.google.gson.annotations.SerializedName

data class CustomerPreferredBrand(
    @SerializedName("c_preferredBrand") val brandId: String?
)
