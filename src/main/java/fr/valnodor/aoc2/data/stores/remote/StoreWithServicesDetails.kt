package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

/**
 * A store with its details page data: opening hours by day name ("monday" to "sunday") and its
 * services.
 */
data class StoreWithServicesDetails(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("address1") val address1: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("c_attentionMessage") val cAttentionMessage: String?,
    @SerializedName("c_openingHours") val cOpeningHours: Map<String, String>?,
    @SerializedName("c_services") val cServices: List<ServiceFolder>?,
    @SerializedName("c_exceptionalOpeningDays") val cExceptionalOpeningDays: String? = null,
    @SerializedName("c_exceptionalClosingDays") val cExceptionalClosingDays: String? = null
)
