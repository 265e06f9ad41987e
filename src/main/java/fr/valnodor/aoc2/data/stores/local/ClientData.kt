package fr.valnodor.aoc2.data.stores.local

import com.google.gson.annotations.SerializedName

/** The customer details passed to the Booxie booking page. */
data class ClientData(
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phone") val phone: String?
)
