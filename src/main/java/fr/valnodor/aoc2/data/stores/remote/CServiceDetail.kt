/*
 * Gson model of one service's details, as each service in a store details response carries them.
 * bookable is a primitive Boolean, so it stays false when the JSON leaves it out.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

data class CServiceDetail(
    @SerializedName("serviceId") val serviceId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("bookable") val bookable: Boolean,
    @SerializedName("bookingServicesUrl") val bookingServicesUrl: String?,
    @SerializedName("bookingServicesPopinUrl") val bookingServicesPopinUrl: String?,
    @SerializedName("c_backgroundImageLarge") val cBackgroundImageLarge: String?
)
