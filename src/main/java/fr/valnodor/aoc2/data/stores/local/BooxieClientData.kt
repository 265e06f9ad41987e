/*
 * Wraps the customer details under the client key for Gson.
 */
package fr.valnodor.aoc2.data.stores.local

import com.google.gson.annotations.SerializedName

data class BooxieClientData(
    @SerializedName("client") val client: ClientData
)
