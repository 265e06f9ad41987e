package fr.valnodor.aoc2.data.collectionpoint.local

import com.google.gson.annotations.SerializedName

/** Shipping address sent for a delivery to a collection point. */
data class ShippingMethodCollectionPointBody(
    @SerializedName("c_pickupPointId") val pickupPointId: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("address1") val address1: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone") val phone: String?
)
