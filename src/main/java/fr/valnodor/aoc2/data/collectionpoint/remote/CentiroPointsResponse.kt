/*
 * Gson model of a Centiro parcel shop search: a nullable list of shops whose fields may all be
 * null.
 */
package fr.valnodor.aoc2.data.collectionpoint.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.collectionpoint.remote.centiro.OpeningTime

/** Parcel shops found by Centiro around a place. */
data class CentiroPointsResponse(
    @SerializedName("parcelShops") val parcelShops: List<ParcelShop>?
) {
    /**
     * Postal code and city come as separate fields; opening times use numbered days, each with its
     * opening and closing hours.
     */
    data class ParcelShop(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("address1") val address1: String?,
        @SerializedName("zipCode") val zipCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?,
        @SerializedName("distance") val distance: Double?,
        @SerializedName("openingTimes") val openingTimes: List<OpeningTime>?
    )
}
