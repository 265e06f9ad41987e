package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/**
 * A store of the commerce API; distance is given in distance_unit from the searched point.
 */
data class Store(
    @SerializedName("id") var id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("address1") val address1: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("distance") val distance: Double?,
    @SerializedName("distance_unit") val distanceUnit: String?,
    @SerializedName("c_attentionMessage") val cAttentionMessage: String?,
    @SerializedName("c_bookableServices") val cBookableServices: List<String>?,
    @SerializedName("c_otherServices") val cOtherServices: List<String>?,
    @SerializedName("c_storeAvailableInventory") val cStoreAvailableInventory: Map<String, Int>?,
    @SerializedName("c_openingHours") val cOpeningHours: Map<String, String>? = null,
    @SerializedName("c_exceptionalOpeningDays") val cExceptionalOpeningDays: String? = null,
    @SerializedName("c_exceptionalClosingDays") val cExceptionalClosingDays: String? = null
)
