package fr.valnodor.aoc2.data.productsdetails.local

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails

/** What the React Native reviews screens start from: the master product and its details. */
data class RNReviewsInitialData(
    @SerializedName("productMasterId") val productMasterId: String,
    @SerializedName("product") val product: RemoteProductDetailsMainDetails?
)
